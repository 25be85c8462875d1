// Stand-in for FTB Teams' TeamEvent: the team events that other mods listen to.
package dev.ftb.mods.ftbteams.api.event;

import dev.architectury.event.Event;

public class TeamEvent {
    public static final Event<PlayerJoinedPartyTeamEvent> PLAYER_JOINED_PARTY = new Event<>();
    public static final Event<PlayerLeftPartyTeamEvent> PLAYER_LEFT_PARTY = new Event<>();
    public static final Event<PlayerChangedTeamEvent> PLAYER_CHANGED = new Event<>();
}
