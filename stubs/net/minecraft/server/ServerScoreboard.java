// Stand-in for Minecraft's ServerScoreboard: the mixin target.
package net.minecraft.server;

import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraft.world.scores.ScoreHolder;

public class ServerScoreboard {
    public void onScoreChanged(ScoreHolder scoreHolder, Objective objective, Score score) {
    }
}
