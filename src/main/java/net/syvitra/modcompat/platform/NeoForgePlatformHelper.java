/*
 * NeoForge side of the platform service that Services loads: loader questions go to ModList and
 * FMLLoader, players are looked up on the running server, score changes go out as
 * ScoreboardChangeEvent on the NeoForge bus, and the ProjectE team compat is started on request.
 */
package net.syvitra.modcompat.platform;

import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLLoader;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.server.ServerLifecycleHooks;
import net.syvitra.modcompat.compat.ProjectETeam;
import net.syvitra.modcompat.events.ScoreboardChangeEvent;
import net.syvitra.modcompat.platform.services.IPlatformHelper;

public class NeoForgePlatformHelper implements IPlatformHelper {

    @Override
    public String getPlatformName() {
        return "NeoForge";
    }

    @Override
    public boolean isModLoaded(String modId) {
        return ModList.get().isLoaded(modId);
    }

    @Override
    public boolean isDevelopmentEnvironment() {
        // Anything that is not a production launch counts as development.
        return !FMLLoader.isProduction();
    }

    /**
     * Null when no server is running or the player is offline.
     */
    @Override
    public ServerPlayer getPlayerFromUUID(UUID uuid) {
        MinecraftServer server = ServerLifecycleHooks.getCurrentServer();
        // getCurrentServer is null before a server starts and after it stops.
        return server != null ? server.getPlayerList().getPlayer(uuid) : null;
    }

    @Override
    public void postScoreChanged(ScoreHolder scoreHolder, Objective objective, int oldScore, int newScore) {
        // Listeners added to NeoForge.EVENT_BUS, as in ExampleServer and the tests, receive it.
        NeoForge.EVENT_BUS.post(new ScoreboardChangeEvent(scoreHolder, objective, oldScore, newScore));
    }

    @Override
    public void ProjectEFTBTeams_serviceLoad() {
        ProjectETeam.runCompat();
    }
}
