/*
 * Starts the mod with every mod but FTB Teams and checks that players in one party keep their own
 * EMC and waystones.
 */
package net.syvitra.modcompat;

import static example.ExampleServer.*;
import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.List;

import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * FTB Teams is not loaded, so neither compat may start, though every flag is on.
 */
class MissingModsTest {
    @TempDir
    Path gameDir;

    @Test
    void compatsStayOffWithoutTheirMods() {
        startMod(gameDir, "balm", "waystones", "projecte");
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        ServerPlayer ann = player(server, "Ann", 30);
        ServerPlayer bob = player(server, "Bob", 20);
        login(ann, bob);
        join(TEAMS.createParty(), ann, bob);
        Waystone waystone = new Waystone() {};

        // Five ticks are what the EMC share needs when FTB Teams is present, so an unchanged 30
        // and 20 mean it never ran.
        tick(server, 5);
        PlayerWaystoneManager.activateWaystone(ann, waystone);

        assertEquals(List.of(30L, 20L), List.of(emc(ann), emc(bob)));
        assertFalse(PlayerWaystoneManager.isWaystoneActivated(bob, waystone));
    }
}
