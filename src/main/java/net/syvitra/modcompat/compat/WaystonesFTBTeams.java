package net.syvitra.modcompat.compat;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;

import java.util.Optional;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.event.WaystoneActivatedEvent;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.minecraft.server.level.ServerPlayer;

/**
 * Shares each waystone a player activates with the other online members of their team.
 */
public class WaystonesFTBTeams {
    private WaystonesFTBTeams() {}

    public static void registerEvents() {
        Balm.getEvents().onEvent(WaystoneActivatedEvent.class, WaystonesFTBTeams::onWaystoneActivated);
    }

    /**
     * Activating it for a teammate fires this event again for them; members that already have the
     * waystone are skipped, which ends that chain.
     */
    private static void onWaystoneActivated(WaystoneActivatedEvent event) {
        if (!(event.getPlayer() instanceof ServerPlayer player)) {
            return;
        }
        Optional<Team> team = FTBTeamsAPI.api().getManager().getTeamForPlayer(player);
        if (team.isEmpty()) {
            return;
        }
        Waystone waystone = event.getWaystone();
        for (ServerPlayer member : team.get().getOnlineMembers()) {
            if (!member.equals(player) && !PlayerWaystoneManager.isWaystoneActivated(member, waystone)) {
                PlayerWaystoneManager.activateWaystone(member, waystone);
            }
        }
    }
}
