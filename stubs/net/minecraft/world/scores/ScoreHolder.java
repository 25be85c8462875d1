// Stand-in for Minecraft's ScoreHolder: anything with a name on the scoreboard.
package net.minecraft.world.scores;

public interface ScoreHolder {
    String getScoreboardName();
}
