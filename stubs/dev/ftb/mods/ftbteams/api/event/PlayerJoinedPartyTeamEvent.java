// Stand-in for FTB Teams' event: a player joined a party.
package dev.ftb.mods.ftbteams.api.event;

import dev.ftb.mods.ftbteams.api.Team;
import net.minecraft.server.level.ServerPlayer;

public record PlayerJoinedPartyTeamEvent(ServerPlayer getPlayer, Team getTeam) {
}
