/*
 * Tests the mod with all its target mods loaded: the default config, waystone sharing, EMC pools
 * on join, leave, tick and restart, score events, the platform service and the EMI plugin's
 * markers. One startMod in @BeforeAll serves every test.
 */
package net.syvitra.modcompat;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.emi.emi.api.EmiEntrypoint;
import dev.emi.emi.api.EmiPlugin;

import java.math.BigInteger;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import moze_intel.projecte.api.ItemInfo;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.neoforged.neoforge.common.NeoForge;
import net.syvitra.modcompat.emi.EMIPlugin;
import net.syvitra.modcompat.events.ScoreboardChangeEvent;
import net.syvitra.modcompat.platform.Services;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Every mod the compats need is loaded and no config file exists yet.
 */
class ModCompatModTest {
    @TempDir
    static Path gameDir;
    /**
     * JUnit makes a new instance per test, so each test gets a fresh server with empty saved data,
     * which becomes the current server.
     */
    final MinecraftServer server = new MinecraftServer(new HashMap<>());

    @BeforeAll
    static void start() {
        startMod(gameDir, "balm", "waystones", "ftbteams", "projecte", "emi");
    }

    @Test
    void missingConfigFileIsWrittenWithEveryFlagOn() throws Exception {
        // startMod ran in @BeforeAll with no config file, so this is the file the mod wrote
        // itself.
        JsonObject config = JsonParser.parseString(Files.readString(gameDir.resolve("config/xtskmodcompat.json"))).getAsJsonObject();
        assertEquals(3, config.size());
        config.entrySet().forEach(flag -> assertTrue(flag.getValue().getAsBoolean(), flag.getKey()));
    }

    @Test
    void waystoneReachesTeammatesOnly() {
        ServerPlayer activator = player(server, "Wanda", 0);
        ServerPlayer teammate = player(server, "Walt", 0);
        ServerPlayer outsider = player(server, "Otto", 0);
        join(TEAMS.createParty(), activator, teammate);
        // The outsider's party is another team, so the share must not reach it though it is
        // online.
        join(TEAMS.createParty(), outsider);
        login(activator, teammate, outsider);
        Waystone waystone = new Waystone() {};

        PlayerWaystoneManager.activateWaystone(activator, waystone);

        assertTrue(PlayerWaystoneManager.isWaystoneActivated(teammate, waystone));
        assertFalse(PlayerWaystoneManager.isWaystoneActivated(outsider, waystone));
    }

    @Test
    void joiningWithoutATeamAddsToThePoolSwitchingTakesItLeavingZeroes() {
        ServerPlayer founder = player(server, "Ada", 30);
        ServerPlayer newcomer = player(server, "Ben", 20);
        ServerPlayer switcher = player(server, "Cy", 7);
        login(founder, newcomer, switcher);
        // The switcher starts in a party of its own, holding 7.
        join(TEAMS.createParty(), switcher);

        // Ada starts the pool with 30 and Ben, teamless, adds 20 to make 50; Cy comes from another
        // party and takes the 50 without adding its 7.
        join(TEAMS.createParty(), founder, newcomer, switcher);
        assertEquals(List.of(50L, 50L), List.of(emc(newcomer), emc(switcher)));

        TEAMS.leaveParty(switcher);
        // Leaving zeroes the leaver's EMC rather than keeping the pool's 50.
        assertEquals(0, emc(switcher));
    }

    @Test
    void aSpendReachesTeammatesOnTheFifthTickAndKnowledgeIsJoined() {
        ServerPlayer spender = player(server, "Sue", 100, "minecraft:diamond");
        ServerPlayer teammate = player(server, "Tom", 0, "minecraft:coal");
        login(spender, teammate);
        // Once joined, the pool is 100 + 0, so Tom starts at 100.
        join(TEAMS.createParty(), spender, teammate);

        knowledge(spender).setEmc(BigInteger.valueOf(60));
        // Four ticks are not enough for Sue's spend to 60 to reach Tom.
        tick(server, 4);
        assertEquals(100, emc(teammate));
        tick(server, 1);
        assertEquals(60, emc(teammate));
        Set<ItemInfo> both = Set.of(new ItemInfo("minecraft:diamond"), new ItemInfo("minecraft:coal"));
        assertEquals(List.of(both, both), List.of(knowledge(spender).getKnowledge(), knowledge(teammate).getKnowledge()));
    }

    @Test
    void firstLoginSeedsThePoolThatLaterLoginsTakeAfterARestart() {
        Map<String, CompoundTag> world = new HashMap<>();
        MinecraftServer before = new MinecraftServer(world);
        ServerPlayer player = player(before, "Rex", 0);
        join(TEAMS.createParty(), player);
        // Rex is in a party before logging in, so the login seeds the pool with 90.
        knowledge(player).setEmc(BigInteger.valueOf(90));
        login(player);
        // stop writes the pool into the shared world map that the next server reads.
        before.stop();

        // Team membership is held by UUID, so this new player on the second server must carry
        // Rex's UUID to still count as a member.
        ServerPlayer again = player(new MinecraftServer(world), "Rex", 5);
        login(again);

        // Login took the saved 90 in place of its own 5.
        assertEquals(90, emc(again));
    }

    @Test
    void scoreChangesArePostedOnceEachWithTheOnlinePlayer() throws Exception {
        ServerPlayer player = player(server, "Sam", 0);
        login(player);
        List<ScoreboardChangeEvent> events = new ArrayList<>();
        NeoForge.EVENT_BUS.addListener(ScoreboardChangeEvent.class, events::add);
        ServerScoreboard scoreboard = wovenScoreboard();
        Objective kills = new Objective("kills");

        // The second 8 repeats the score, and the test expects no event for it.
        for (int score : new int[] {5, 8, 8}) {
            scoreboard.onScoreChanged(player, kills, new Score(score));
        }
        // A holder that is no online player: its own old score starts at 0 and its event has a
        // null player.
        scoreboard.onScoreChanged(() -> "#counter", kills, new Score(2));

        assertEquals(List.of("0>5", "5>8", "0>2"), events.stream().map(e -> e.getOldScore() + ">" + e.getNewScore()).toList());
        assertSame(player, events.get(0).getPlayer());
        assertNull(events.get(2).getPlayer());
    }

    @Test
    void platformServiceIsTheNeoForgeOne() {
        ServerPlayer online = player(server, "On", 0);
        login(online);

        assertEquals(List.of("NeoForge", "production"), List.of(Services.PLATFORM.getPlatformName(), Services.PLATFORM.getEnvironmentName()));
        assertTrue(Services.PLATFORM.isModLoaded("projecte"));
        // jei was not among the ids given to startMod.
        assertFalse(Services.PLATFORM.isModLoaded("jei"));
        assertSame(online, Services.PLATFORM.getPlayerFromUUID(online.getUUID()));
        // A player made but never logged in is not found.
        assertNull(Services.PLATFORM.getPlayerFromUUID(player(server, "Off", 0).getUUID()));
    }

    @Test
    void emiCanLoadThePlugin() {
        // EMI finds plugins by this annotation and this interface, so both are checked without
        // running EMI.
        assertTrue(EMIPlugin.class.isAnnotationPresent(EmiEntrypoint.class) && EmiPlugin.class.isAssignableFrom(EMIPlugin.class));
    }
}
