// Stand-in for Minecraft's Score: one holder's value for an objective.
package net.minecraft.world.scores;

public record Score(int value) {
}
