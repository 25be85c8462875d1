// Stand-in for Minecraft's PlayerList: the online players, and logins.
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final Map<UUID, ServerPlayer> players = new LinkedHashMap<>();

    public void placeNewPlayer(ServerPlayer player) {
        players.put(player.getUUID(), player);
        NeoForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    public ServerPlayer getPlayer(UUID uuid) {
        return players.get(uuid);
    }

    public ServerPlayer getPlayerByName(String name) {
        // Names must match exactly here, unlike Minecraft, whose lookup ignores case.
        return players.values().stream().filter(p -> p.getScoreboardName().equals(name)).findFirst().orElse(null);
    }
}
