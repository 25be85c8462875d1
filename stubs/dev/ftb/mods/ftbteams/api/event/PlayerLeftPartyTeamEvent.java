// Stand-in for FTB Teams' event: a player left their party.
package dev.ftb.mods.ftbteams.api.event;

import net.minecraft.server.level.ServerPlayer;

public record PlayerLeftPartyTeamEvent(ServerPlayer getPlayer) {
}
