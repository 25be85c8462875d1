/*
 * Carries one scoreboard score change as a bus event: the score holder, the objective, and the old
 * and new scores. It also carries the running server and the online player whose name matches the
 * holder's scoreboard name, both looked up once when the event is built.
 */
package net.syvitra.modcompat.events;

import javax.annotation.Nullable;

import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.ScoreHolder;
import net.neoforged.bus.api.Event;
import net.neoforged.neoforge.server.ServerLifecycleHooks;

public class ScoreboardChangeEvent extends Event {

    ScoreHolder scoreHolder;
    @Nullable MinecraftServer server;
    Player player;
    Objective objective;
    long oldScore, newScore;

    public ScoreboardChangeEvent(ScoreHolder scoreHolder, Objective objective, long oldScore, long newScore) {
        this.scoreHolder = scoreHolder;
        this.objective = objective;
        this.oldScore = oldScore;
        this.newScore = newScore;
        // Captured at construction, so the getters report the server that was present when the
        // change happened.
        this.server = ServerLifecycleHooks.getCurrentServer();
        if (this.server != null) {
            this.player = this.server.getPlayerList().getPlayerByName(scoreHolder.getScoreboardName());
        }
    }

    public ScoreHolder getScoreHolder() {
        return this.scoreHolder;
    }

    /**
     * Null when no server was running at construction, or when no online player had the holder's
     * scoreboard name.
     */
    public Player getPlayer() {
        return this.player;
    }

    public @Nullable MinecraftServer getServer() {
        return this.server;
    }

    public Objective getObjective() {
        return this.objective;
    }

    public long getOldScore() {
        return this.oldScore;
    }

    public long getNewScore() {
        return this.newScore;
    }

}
