// Stand-in for Minecraft's Player: a name, a UUID from it, and capabilities.
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.scores.ScoreHolder;
import net.neoforged.neoforge.capabilities.EntityCapability;

public class Player implements ScoreHolder {
    private final String name;
    private final Map<EntityCapability<?, Void>, Object> capabilities = new HashMap<>();

    public Player(String name) {
        this.name = name;
    }

    public UUID getUUID() {
        // The UUID comes from the bare name here, while Minecraft reads it from the player's game
        // profile.
        return UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
    }

    public MinecraftServer getServer() {
        return null;
    }

    @SuppressWarnings("unchecked")
    public <T> T getCapability(EntityCapability<T, Void> capability) {
        return (T) capabilities.computeIfAbsent(capability, EntityCapability::create);
    }

    @Override
    public String getScoreboardName() {
        return name;
    }
}
