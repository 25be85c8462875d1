// The example plays the mod loader and a game server on the stand-ins in stubs/, so the mod's jobs run here;
// the tests play them through the same methods.
package example;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import dev.ftb.mods.ftbteams.api.FTBTeamsAPI;
import dev.ftb.mods.ftbteams.api.Team;
import dev.ftb.mods.ftbteams.api.TeamManager;

import java.io.InputStreamReader;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import moze_intel.projecte.api.ItemInfo;
import moze_intel.projecte.api.capabilities.IKnowledgeProvider;
import moze_intel.projecte.api.capabilities.PECapabilities;
import net.blay09.mods.waystones.api.Waystone;
import net.blay09.mods.waystones.core.PlayerWaystoneManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraft.world.scores.ScoreHolder;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.fml.ModList;
import net.neoforged.fml.loading.FMLPaths;
import net.neoforged.neoforge.common.NeoForge;
import net.syvitra.modcompat.ModCompatMod;
import net.syvitra.modcompat.events.ScoreboardChangeEvent;

import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Helpers that act for the loader and for players; every test class imports them statically, so
 * each step here is the one a test takes.
 */
public class ExampleServer {
    /**
     * The one manager of the FTBTeamsAPI singleton, the same one WaystonesFTBTeams asks, so
     * parties made here are the teams the mod sees; being static, they pile up over a whole JVM
     * run.
     */
    public static final TeamManager TEAMS = FTBTeamsAPI.api().getManager();

    public static void main(String[] args) throws Exception {
        // Each id named here is reported loaded by ModList, which
        // NeoForgePlatformHelper.isModLoaded asks.
        startMod(Path.of("run"), "ftbteams", "projecte", "balm", "waystones", "emi");
        // CONFIGDIR is the config folder under the game folder just set, here run/config.
        System.out.println("config file: " + FMLPaths.CONFIGDIR.get().resolve("xtskmodcompat.json").toAbsolutePath());

        // An empty saved-data map means no stored team EMC; the constructor also makes this the
        // current server, which Team.getOnlineMembers and getPlayerFromUUID look up.
        MinecraftServer server = new MinecraftServer(new HashMap<>());
        ServerPlayer alice = player(server, "Alice", 500, "minecraft:diamond");
        ServerPlayer bob = player(server, "Bob", 300, "minecraft:coal");
        login(alice, bob);
        join(TEAMS.createParty(), alice, bob);
        // Five ticks, because ModCompatModTest shows EMC reaching teammates on the fifth.
        tick(server, 5);
        // Waystones are known by identity, so this new anonymous instance is a waystone no one has
        // yet.
        Waystone waystone = new Waystone() {};
        // Activation fires WaystoneActivatedEvent through Balm, and WaystonesFTBTeams then
        // activates it for Bob, the other online member of Alice's party.
        PlayerWaystoneManager.activateWaystone(alice, waystone);
        for (ServerPlayer player : List.of(alice, bob)) {
            System.out.println(player.getScoreboardName() + ": EMC " + emc(player) + ", knows " + knowledge(player).getKnowledge()
                    + ", has the waystone: " + PlayerWaystoneManager.isWaystoneActivated(player, waystone));
        }

        NeoForge.EVENT_BUS.addListener(ScoreboardChangeEvent.class, event -> System.out.println("score event: "
                + event.getObjective().getName() + " " + event.getOldScore() + " -> " + event.getNewScore()
                + ", player " + event.getPlayer().getScoreboardName()));
        // Bob has no kills score yet, so the printed event goes from 0 to 3, as the first change
        // does in ModCompatModTest.
        wovenScoreboard().onScoreChanged(bob, new Objective("kills"), new Score(3));
        // Saves the world's data back into the map and clears the current server.
        server.stop();
    }

    /**
     * As the loader does: the game folder and the mods found are set, then the @Mod class is constructed.
     */
    public static void startMod(Path gameDir, String... loadedMods) {
        FMLPaths.gameDir = gameDir;
        ModList.get().add(loadedMods);
        new ModCompatMod(BusBuilder.builder().build());
    }

    /**
     * A player not yet logged in, with this EMC and these learned items.
     */
    public static ServerPlayer player(MinecraftServer server, String name, long emc, String... known) {
        ServerPlayer player = new ServerPlayer(server, name);
        knowledge(player).setEmc(BigInteger.valueOf(emc));
        for (String item : known) {
            knowledge(player).addKnowledge(new ItemInfo(item));
        }
        return player;
    }

    public static void login(ServerPlayer... players) {
        for (ServerPlayer player : players) {
            // Login puts the player in the server's online list; only online members count in
            // Team.getOnlineMembers.
            player.server.getPlayerList().placeNewPlayer(player);
        }
    }

    public static void join(Team team, ServerPlayer... players) {
        for (ServerPlayer player : players) {
            // joinParty moves the player out of any earlier party and fires PLAYER_CHANGED, then
            // PLAYER_JOINED_PARTY.
            TEAMS.joinParty(player, team);
        }
    }

    public static void tick(MinecraftServer server, int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.tick();
        }
    }

    public static IKnowledgeProvider knowledge(ServerPlayer player) {
        return player.getCapability(PECapabilities.KNOWLEDGE_CAPABILITY);
    }

    public static long emc(ServerPlayer player) {
        // longValueExact throws ArithmeticException once EMC passes the long range.
        return knowledge(player).getEmc().longValueExact();
    }

    /**
     * As Mixin would: the @Inject method of the mixin that xtskmodcompat.mixins.json names runs at the head of each score change.
     */
    public static ServerScoreboard wovenScoreboard() throws Exception {
        JsonObject config = JsonParser.parseReader(new InputStreamReader(
                ExampleServer.class.getResourceAsStream("/xtskmodcompat.mixins.json"))).getAsJsonObject();
        // Only the first class in the config's mixins array is woven.
        Class<?> mixinClass = Class.forName(config.get("package").getAsString() + "." + config.getAsJsonArray("mixins").get(0).getAsString());
        Constructor<?> constructor = mixinClass.getDeclaredConstructor();
        constructor.setAccessible(true);
        Object mixin = constructor.newInstance();
        // getDeclaredMethods has no set order, so the mixin must hold a single @Inject method for
        // this to pick the right one.
        Method inject = Arrays.stream(mixinClass.getDeclaredMethods()).filter(m -> m.isAnnotationPresent(Inject.class)).findFirst().orElseThrow();
        inject.setAccessible(true);
        return new ServerScoreboard() {
            @Override
            public void onScoreChanged(ScoreHolder scoreHolder, Objective objective, Score score) {
                try {
                    // Arguments follow the handler's parameters: holder, objective, score, then a
                    // CallbackInfo that cannot be cancelled.
                    inject.invoke(mixin, scoreHolder, objective, score, new CallbackInfo("onScoreChanged", false));
                } catch (ReflectiveOperationException e) {
                    // A handler that throws arrives as InvocationTargetException and is rethrown
                    // unchecked, since onScoreChanged declares no checked exceptions.
                    throw new IllegalStateException(e);
                }
            }
        };
    }
}
