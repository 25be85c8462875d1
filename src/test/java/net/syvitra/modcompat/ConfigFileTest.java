/*
 * Runs the mod against a config file written before startup, then checks that a waystone stays
 * with its activator, that a team EMC pool saved from before is split once among online members
 * and removed, and that learned items still merge.
 */
package net.syvitra.modcompat;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import dev.ftb.mods.ftbteams.api.Team;
import moze_intel.projecte.api.ItemInfo;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every mod is loaded, and the config file turns off the waystone share and EMC sharing.
 */
class ConfigFileTest {
    @TempDir
    static Path gameDir;

    @BeforeAll
    static void start() throws Exception {
        Files.createDirectories(gameDir.resolve("config"));
        // The file must be in place before startMod, as the mod is built there; EMI is left out of
        // the loaded mods.
        Files.writeString(gameDir.resolve("config/xtskmodcompat.json"),
                "{\"enabled_ftbteams_waystones\": false, \"enabled_ftbteams_projecte_emc\": false}");
        startMod(gameDir, "balm", "waystones", "ftbteams", "projecte");
    }

    @Test
    void waystoneIsNotShared() {
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        ServerPlayer activator = player(server, "Wanda", 0);
        ServerPlayer teammate = player(server, "Walt", 0);
        login(activator, teammate);
        join(TEAMS.createParty(), activator, teammate);
        Waystone waystone = new Waystone() {};

        PlayerWaystoneManager.activateWaystone(activator, waystone);

        assertFalse(PlayerWaystoneManager.isWaystoneActivated(teammate, waystone));
    }

    @Test
    void aLeftPoolIsSplitAmongOnlineMembersOnceAndKnowledgeIsStillJoined() {
        Team team = TEAMS.createParty();
        CompoundTag teams = new CompoundTag();
        // Saved team pools are EMC amounts as strings, keyed by the team's id, under teams in
        // xtsk_emc_teams_data.
        teams.putString(team.getId().toString(), "100");
        CompoundTag saved = new CompoundTag();
        saved.put("teams", teams);
        Map<String, CompoundTag> world = new HashMap<>(Map.of("xtsk_emc_teams_data", saved));
        MinecraftServer server = new MinecraftServer(world);
        ServerPlayer ann = player(server, "Ann", 5, "minecraft:diamond");
        ServerPlayer bea = player(server, "Bea", 0, "minecraft:coal");
        ServerPlayer cid = player(server, "Cid", 0);
        // Dot is a member but never logs in, so is not among the online members the pool is split
        // across.
        ServerPlayer offline = player(server, "Dot", 9);
        join(team, ann, bea, cid, offline);
        login(ann, bea, cid);

        // The pool of 100 split among Ann, Bea and Cid gives 33 each, with the remainder of 1
        // dropped; Dot keeps 9.
        tick(server, 5);
        knowledge(ann).setEmc(BigInteger.valueOf(66)); // the pool is gone, so no second split undoes this
        tick(server, 5);
        server.stop();

        // With EMC sharing off, Ann's 66 does not reach Bea or Cid in the second five ticks.
        assertEquals(List.of(66L, 33L, 33L, 9L), List.of(emc(ann), emc(bea), emc(cid), emc(offline)));
        // stop saved the world back, and no team pool is left in it.
        assertTrue(world.get("xtsk_emc_teams_data").getCompound("teams").getAllKeys().isEmpty());
        assertEquals(Set.of(new ItemInfo("minecraft:diamond"), new ItemInfo("minecraft:coal")), knowledge(bea).getKnowledge());
    }
}
