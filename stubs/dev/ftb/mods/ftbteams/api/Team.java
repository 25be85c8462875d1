// Stand-in for an FTB Teams party: its id and its members, online or not.
package dev.ftb.mods.ftbteams.api;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

/**
 * Here Team is a class that gives itself a random id; in FTB Teams it is an interface.
 */
public class Team {
    private final UUID id = UUID.randomUUID();
    final Set<UUID> members = new LinkedHashSet<>();

    public UUID getId() {
        return id;
    }

    public UUID getTeamId() {
        return id;
    }

    public Collection<ServerPlayer> getOnlineMembers() {
        var players = ServerLifecycleHooks.getCurrentServer().getPlayerList();
        return members.stream().map(players::getPlayer).filter(Objects::nonNull).toList();
    }
}
