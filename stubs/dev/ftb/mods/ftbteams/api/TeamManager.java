// Stand-in for FTB Teams' TeamManager: the parties, and the events a move fires.
package dev.ftb.mods.ftbteams.api;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;

import dev.ftb.mods.ftbteams.api.event.PlayerChangedTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerJoinedPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerLeftPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;
import net.minecraft.server.level.ServerPlayer;

public class TeamManager {
    private final List<Team> teams = new ArrayList<>();

    public Collection<Team> getTeams() {
        return teams;
    }

    /**
     * A player in no party gets an empty Optional here, unlike FTB Teams, where every player also
     * has a personal player team.
     */
    public Optional<Team> getTeamForPlayer(ServerPlayer player) {
        return teams.stream().filter(team -> team.members.contains(player.getUUID())).findFirst();
    }

    public Team createParty() {
        Team team = new Team();
        teams.add(team);
        return team;
    }

    public void joinParty(ServerPlayer player, Team team) {
        Optional<Team> previous = getTeamForPlayer(player);
        previous.ifPresent(old -> old.members.remove(player.getUUID()));
        team.members.add(player.getUUID());
        TeamEvent.PLAYER_CHANGED.fire(new PlayerChangedTeamEvent(player, previous, team));
        TeamEvent.PLAYER_JOINED_PARTY.fire(new PlayerJoinedPartyTeamEvent(player, team));
    }

    public void leaveParty(ServerPlayer player) {
        getTeamForPlayer(player).ifPresent(team -> team.members.remove(player.getUUID()));
        TeamEvent.PLAYER_LEFT_PARTY.fire(new PlayerLeftPartyTeamEvent(player));
    }
}
