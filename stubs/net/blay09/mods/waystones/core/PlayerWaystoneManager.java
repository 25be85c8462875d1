// Stand-in for Waystones' PlayerWaystoneManager: who activated which waystone.
package net.blay09.mods.waystones.core;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.blay09.mods.balm.api.Balm;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.api.event.WaystoneActivatedEvent;
import net.minecraft.world.entity.player.Player;

public class PlayerWaystoneManager {
    /**
     * Activations sit in one static map for the whole JVM, not in each player's saved data as in
     * Waystones.
     */
    private static final Map<UUID, Set<Waystone>> ACTIVATED = new HashMap<>();

    public static boolean isWaystoneActivated(Player player, Waystone waystone) {
        return ACTIVATED.getOrDefault(player.getUUID(), Set.of()).contains(waystone);
    }

    /**
     * Fires WaystoneActivatedEvent only when the waystone is new to the player.
     */
    public static void activateWaystone(Player player, Waystone waystone) {
        if (ACTIVATED.computeIfAbsent(player.getUUID(), key -> new HashSet<>()).add(waystone)) {
            Balm.getEvents().fireEvent(new WaystoneActivatedEvent(player, waystone));
        }
    }
}
