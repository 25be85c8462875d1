// Stand-in for Minecraft's scoreboard Objective: a named objective.
package net.minecraft.world.scores;

public record Objective(String getName) {
}
