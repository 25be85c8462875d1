// Stand-in for FTB Teams' event: a player moved to a team.
package dev.ftb.mods.ftbteams.api.event;

import java.util.Optional;

import dev.ftb.mods.ftbteams.api.Team;
import net.minecraft.server.level.ServerPlayer;

public record PlayerChangedTeamEvent(ServerPlayer getPlayer, Optional<Team> getPreviousTeam, Team getTeam) {
}
