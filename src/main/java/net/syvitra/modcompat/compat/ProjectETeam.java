/*
 * Shares a ProjectE EMC balance and item knowledge among the members of an FTB Teams party. Team
 * and login handlers move a player's EMC to or from a per-team balance held in TeamEMCData, which
 * is saved with the overworld. Every fifth server tick, syncTeams folds each online member's EMC
 * change into that balance, writes the result back to every member, and merges their knowledge.
 * Config flags are read on each call, and runCompat must run for any of this to be wired up.
 */
package net.syvitra.modcompat.compat;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;
import dev.ftb.mods.ftbteams.api.event.PlayerChangedTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerJoinedPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.PlayerLeftPartyTeamEvent;
import dev.ftb.mods.ftbteams.api.event.TeamEvent;

import java.math.BigInteger;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.PECapabilities;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.saveddata.SavedData;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.event.tick.ServerTickEvent;
import net.syvitra.modcompat.Config;
import net.syvitra.modcompat.platform.Services;

import org.jetbrains.annotations.NotNull;

public class ProjectETeam {
    /**
     * A sync runs once every 5 server ticks.
     */
    private static final int SYNC_INTERVAL_TICKS = 5;
    /**
     * Counts post ticks since the last sync; onServerTick resets it to 0 once it reaches
     * SYNC_INTERVAL_TICKS.
     */
    private static int tickCounter = 0;

    /**
     * Each call registers another copy of every handler, so a second call would make each event
     * run twice.
     */
    public static void runCompat() {
        // FTB Teams
        TeamEvent.PLAYER_JOINED_PARTY.register(ProjectETeam::onPlayerJoined);
        TeamEvent.PLAYER_LEFT_PARTY.register(ProjectETeam::onPlayerLeaved);
        TeamEvent.PLAYER_CHANGED.register(ProjectETeam::onPlayerChanged);
        // NeoForge
        NeoForge.EVENT_BUS.addListener(ProjectETeam::onPlayerLogin);
        // Server Tick
        NeoForge.EVENT_BUS.addListener(ProjectETeam::onServerTick);
    }

    /**
     * Gives a player who joins a party the party's stored balance, or zero if none exists. The
     * player's prior EMC is overwritten rather than added to the team, and nothing is written to
     * TeamEMCData here.
     */
    private static void onPlayerJoined(PlayerJoinedPartyTeamEvent event) {
        if (!Config.get().enabled_ftbteams_projecte_emc) {
            return;
        }
        MinecraftServer server = event.getPlayer().getServer();
        if (server == null) {
            return;
        }

        // This keys by getId, while onPlayerChanged and onPlayerLogin key by getTeamId; syncTeams
        // only handles teams where the two are equal.
        String newTeamId = event.getTeam().getId().toString();
        TeamEMCData data = TeamEMCData.get(server);
        BigInteger teamEmc = data.getTeamEmc(newTeamId);
        if (teamEmc == null) {
            teamEmc = BigInteger.ZERO;
        }
        setEmc(event.getPlayer(), teamEmc);
    }

    /**
     * Moves a player onto the new team's balance and records it. Only when there is no previous
     * team is the player's own EMC added first: a team at 100 and a player at 40 give 140, stored
     * and set on the player. With a previous team, the player's EMC is just replaced.
     */
    private static void onPlayerChanged(PlayerChangedTeamEvent event) {
        if (!Config.get().enabled_ftbteams_projecte_emc) {
            return;
        }

        Player p = event.getPlayer();
        if (p == null) {
            return;
        }
        // The EMC helpers take a ServerPlayer, so the event's player is resolved by UUID; an
        // unresolved player ends the handler.
        ServerPlayer sp = Services.PLATFORM.getPlayerFromUUID(p.getUUID());
        if (sp == null) {
            return;
        }
        Team prev = event.getPreviousTeam().orElse(null);
        Team t = event.getTeam();

        MinecraftServer s = sp.getServer();
        if (s == null) {
            return;
        }
        TeamEMCData d = TeamEMCData.get(s);
        String teamId = t.getTeamId().toString();
        BigInteger teamEmc = d.getTeamEmc(teamId);
        if (teamEmc == null) {
            teamEmc = BigInteger.ZERO;
        }
        if (prev == null) {
            // 没有之前的团队：将玩家自身EMC并入团队
            BigInteger old_emc = getEmc(sp);
            teamEmc = teamEmc.add(old_emc);
        }
        // Written even when unchanged, so a team seen for the first time gets an entry.
        d.setTeamEmc(teamId, teamEmc);
        setEmc(sp, teamEmc);
    }

    /**
     * Zeroes a leaving player's EMC; the team's stored balance keeps the full amount.
     */
    private static void onPlayerLeaved(PlayerLeftPartyTeamEvent event) {
        if (!Config.get().enabled_ftbteams_projecte_emc) {
            return;
        }

        Player p = event.getPlayer();
        if (p == null) {
            return;
        }
        ServerPlayer sp = Services.PLATFORM.getPlayerFromUUID(p.getUUID());
        if (sp == null) {
            return;
        }
        MinecraftServer s = p.getServer();
        if (s == null) {
            return;
        }
        setEmc(sp, BigInteger.ZERO);
    }

    /**
     * If the team has no stored balance, this player's EMC seeds it. Otherwise the player's EMC is
     * reset to the stored value whenever the two differ.
     */
    public static void onPlayerLogin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!Config.get().enabled_ftbteams_projecte_emc) {
            return;
        }
        
        // Only ServerPlayer entities are handled, because getEmc and setEmc require one.
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        TeamManager teamManager = FTBTeamsAPI.api().getManager();
        Optional<Team> teamForPlayer = teamManager.getTeamForPlayer(player);
        // Players without a team keep their own EMC untouched.
        if (teamForPlayer.isEmpty()) {
            return;
        }
        Team currentTeam = teamForPlayer.get();
        String teamId = currentTeam.getTeamId().toString();
        TeamEMCData data = TeamEMCData.get(player.server);
        BigInteger stored = data.getTeamEmc(teamId);
        if (stored == null) {
            data.setTeamEmc(teamId, getEmc(player)); // 所属团队第一人
        } else {
            if (!getEmc(player).equals(stored)) {
                // 团队EMC与自身EMC不符合，甚至可能少了(zero)
                setEmc(player, stored);
            }
        }
    }

    /**
     * Ticks 1 through 4 of each cycle return early; the fifth resets the counter and syncs.
     */
    public static void onServerTick(ServerTickEvent.Post event) {
        tickCounter++;
        if (tickCounter < SYNC_INTERVAL_TICKS) {
            return;
        }
        tickCounter = 0;

        syncTeams(event.getServer());
    }

    /**
     * Offline members are never read or written here, so they pick up the balance only through
     * onPlayerLogin.
     */
    private static void syncTeams(MinecraftServer server) {
        TeamManager manager = FTBTeamsAPI.api().getManager();
        if (manager == null) {
            return;
        }

        TeamEMCData data = TeamEMCData.get(server);

        for (Team team : manager.getTeams()) {
            Collection<ServerPlayer> online = team.getOnlineMembers();
            // Teams with no one online are skipped, and their stored balance stays unchanged.
            if (online.isEmpty()) {
                continue;
            }
            // Teams whose getTeamId and getId differ are passed over on every pass.
            if (!team.getTeamId().equals(team.getId())) {
                continue;
            }

            String teamId = team.getId().toString();
            BigInteger stored = data.getTeamEmc(teamId);
            // With EMC sharing off, a team that still has a balance has it divided once among
            // online members and its entry removed. The local stored value is not refreshed
            // afterwards, but every EMC branch below is skipped while sharing is off.
            if (stored != null && !Config.get().enabled_ftbteams_projecte_emc) {
                // EMC共享已关闭：将团队EMC平分给在线成员
                splitTeamsEMC(team, data);
            }
            if (stored == null) {
                stored = BigInteger.ZERO;
            }

            // 累计成员EMC差异与知识
            BigInteger differingValue = BigInteger.ZERO;
            Set<ItemInfo> itemInfos = new HashSet<>();

            // Each member's difference from the stored balance is summed. With stored at 100, one
            // member at 130 and another at 90, differingValue is 30 + (-10) = 20, so the new
            // balance is 120. Gains and spending by several members in one interval all count.
            for (ServerPlayer serverPlayer : online) {
                if (Config.get().enabled_ftbteams_projecte_emc) {
                    BigInteger playerEmcValue = getEmc(serverPlayer);
                    // 如果不一样，计算差异，让我们的EMC变得实时
                    if (!playerEmcValue.equals(stored)) {
                        // subtract
                        differingValue = differingValue.add(playerEmcValue.subtract(stored));
                    }
                }
                // Knowledge is gathered as a union, so an item known to any online member ends up
                // in itemInfos.
                if (Config.get().enabled_ftbteams_projecte_knowledge) {
                    // Knowledge
                    Set<ItemInfo> playerItemInfos = getKnowledge(serverPlayer);
                    itemInfos.addAll(playerItemInfos);
                }
            }

            if (Config.get().enabled_ftbteams_projecte_emc) {
                stored = stored.add(differingValue);
                // 团队EMC加上各成员的差异，计算终值
                // 并写入团队
                data.setTeamEmc(teamId, stored);
            }

            // Apply EMC for each player
            for (ServerPlayer p : online) {
                // Only members whose EMC differs are updated, which avoids a capability sync for
                // players already at the balance.
                if (Config.get().enabled_ftbteams_projecte_emc) {
                    if (!getEmc(p).equals(stored)) {
                        setEmc(p, stored);
                    }
                }
                // tryAddKnowledge syncs every member on each pass, even when nothing was added.
                if (Config.get().enabled_ftbteams_projecte_knowledge) {
                    tryAddKnowledge(p, itemInfos);
                }
            }
        }
    }

    /**
     * Divides a team's stored balance among its online members, overwriting rather than adding to
     * their EMC, then deletes the entry so the split happens only once. BigInteger.divide
     * truncates: 100 over 3 members gives each 33, and the remaining 1 is dropped along with the
     * entry. A zero or missing balance, or no one online, leaves the entry in place.
     */
    private static void splitTeamsEMC(Team team, TeamEMCData data) {
        BigInteger stored = data.getTeamEmc(team.getId().toString());
        Collection<ServerPlayer> online = team.getOnlineMembers();

        if (stored == null || stored.equals(BigInteger.ZERO)) {
            return;
        }
        if (online.isEmpty()) {
            return;
        }

        BigInteger onlineCount = BigInteger.valueOf(online.size());
        BigInteger perPlayer = stored.divide(onlineCount);
        for (ServerPlayer p : online) {
            setEmc(p, perPlayer);            
        }
        // 这是一次性的
        data.removeTeam(team.getId().toString());
    }

    /**
     * A player without the knowledge capability counts as holding zero EMC.
     */
    private static BigInteger getEmc(ServerPlayer player) {
        var capability = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        return capability != null ? capability.getEmc() : BigInteger.ZERO;
    }

    /**
     * Returns a new empty set instead of null when the capability is absent.
     */
    private static Set<ItemInfo> getKnowledge(ServerPlayer player) {
        var capability = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        return capability != null ? capability.getKnowledge() : new HashSet<>();
    }

    /**
     * Does nothing when the player has no capability.
     */
    private static void setEmc(ServerPlayer player, BigInteger value) {
        var capability = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        if (capability == null) {
            return;
        }

        capability.setEmc(value);
        capability.sync(player);
    }

    /**
     * Adds each item the player lacks, checked against the set read before the loop, then syncs
     * once at the end.
     */
    private static void tryAddKnowledge(ServerPlayer player, Set<ItemInfo> knowledge) {
        var capability = player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
        if (capability == null) {
            return;
        }
        Set<ItemInfo> old = capability.getKnowledge();
        knowledge.forEach((var k) -> {
            if (!old.contains(k)) {
                capability.addKnowledge(k);
            }
        });
        capability.sync(player);
    }

    // TeamEMC
    private static class TeamEMCData extends SavedData {
        private static final String DATA_NAME = "xtsk_emc_teams_data";

        /**
         * Team balances keyed by team id string. A missing key makes getTeamEmc return null, which
         * callers treat either as zero or as a team waiting to be seeded.
         */
        private final Map<String, BigInteger> teamEMCMap = new HashMap<>();

        /**
         * Returns the one instance held in the overworld's data storage under DATA_NAME, creating
         * it empty or loading it on first use. Every caller on a server therefore shares the same
         * map.
         */
        public static TeamEMCData get(MinecraftServer server) {
            ServerLevel level = server.overworld(); // 通常将数据存储在主世界中
            return level.getDataStorage().computeIfAbsent(
                    new SavedData.Factory<>(
                            TeamEMCData::new,
                            TeamEMCData::load),
                    DATA_NAME);
        }

        public BigInteger getTeamEmc(String teamId) {
            return teamEMCMap.get(teamId);
        }

        /**
         * Marking dirty makes the next world save persist the change.
         */
        public void setTeamEmc(String teamId, BigInteger emc) {
            teamEMCMap.put(teamId, emc);
            setDirty(); // 标记数据已修改以便下次保存
        }

        public void removeTeam(String teamId) {
            teamEMCMap.remove(teamId);
            setDirty(); // 标记数据已修改
        }

        public boolean hasTeam(String teamId) {
            return teamEMCMap.containsKey(teamId);
        }

        /**
         * Rebuilds the map from the "teams" compound, where each key is a team id and each value a
         * decimal string. A string that does not parse makes new BigInteger throw
         * NumberFormatException.
         */
        private static TeamEMCData load(CompoundTag tag, HolderLookup.Provider registries) {
            TeamEMCData data = new TeamEMCData();
            CompoundTag teams = tag.getCompound("teams");
            for (String key : teams.getAllKeys()) {
                String emcStr = teams.getString(key); // 使用字符串存储大数
                data.teamEMCMap.put(key, new BigInteger(emcStr));
            }
            return data;
        }

        @NotNull
        @Override
        public CompoundTag save(@NotNull CompoundTag compoundTag, HolderLookup.@NotNull Provider provider) {
            CompoundTag teams = new CompoundTag();
            for (Map.Entry<String, BigInteger> entry : teamEMCMap.entrySet()) {
                teams.putString(entry.getKey(), entry.getValue().toString()); // 存储为字符串
            }
            compoundTag.put("teams", teams);
            return compoundTag;
        }
    }
}
