package net.syvitra.modcompat.platform.services;

import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;

public interface IPlatformHelper {

    /**
     * Gets the name of the current platform
     *
     * @return The name of the current platform.
     */
    String getPlatformName();

    /**
     * Checks if a mod with the given id is loaded.
     *
     * @param modId The mod to check if it is loaded.
     * @return True if the mod is loaded, false otherwise.
     */
    boolean isModLoaded(String modId);

    /**
     * Check if the game is currently in a development environment.
     *
     * @return True if in a development environment, false otherwise.
     */
    boolean isDevelopmentEnvironment();

    ServerPlayer getPlayerFromUUID(UUID uuid);

    /**
     * oldScore is 0 on a holder's first change for an objective, so a first value of 0 posts (0,
     * 0).
     */
    void postScoreChanged(ScoreHolder scoreHolder, Objective objective, int oldScore, int newScore);

    /**
     * Derived only from isDevelopmentEnvironment, so implementations need not override it.
     */
    default String getEnvironmentName() {

        return isDevelopmentEnvironment() ? "development" : "production";
    }

    /**
     * Does nothing unless an implementation overrides it.
     */
    default void ProjectEFTBTeams_serviceLoad() {
    }
}
