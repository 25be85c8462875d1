// Stand-in for Waystones' event, fired through Balm: a player activated a waystone.
package net.blay09.mods.waystones.api.event;

import net.blay09.mods.waystones.api.Waystone;
import net.minecraft.world.entity.player.Player;

public record WaystoneActivatedEvent(Player getPlayer, Waystone getWaystone) {
}
