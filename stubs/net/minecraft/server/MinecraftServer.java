// Stand-in for Minecraft's server: overworld, player list, ticks, and a stop that saves.
package net.minecraft.server;

import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class MinecraftServer {
    private final ServerLevel overworld;
    private final PlayerList playerList = new PlayerList();

    // savedData is the world's saved data by name; stop() writes it back there
    public MinecraftServer(Map<String, CompoundTag> savedData) {
        overworld = new ServerLevel(new DimensionDataStorage(savedData));
        ServerLifecycleHooks.setCurrentServer(this);
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public void tick() {
        NeoForge.EVENT_BUS.post(new ServerTickEvent.Post(this));
    }

    public void stop() {
        overworld.getDataStorage().save();
        ServerLifecycleHooks.setCurrentServer(null);
    }
}
