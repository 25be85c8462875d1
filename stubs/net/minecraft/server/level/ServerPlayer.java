// Stand-in for Minecraft's ServerPlayer: a player on a server.
package net.minecraft.server.level;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;

public class ServerPlayer extends Player {
    public final MinecraftServer server;

    public ServerPlayer(MinecraftServer server, String name) {
        super(name);
        this.server = server;
    }

    @Override
    public MinecraftServer getServer() {
        return server;
    }
}
