/*
 * Hooks the start of the server scoreboard's score-change callback and turns each call into a
 * change report that includes the previous value. A per-instance cache, keyed by objective name
 * and then by holder name, remembers the last score seen. Unchanged values are filtered out, and a
 * holder's first sighting is reported as rising from 0.
 */
package net.syvitra.modcompat.mixin;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.server.ServerScoreboard;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.Score;
import net.minecraft.world.scores.ScoreHolder;
import net.syvitra.modcompat.platform.Services;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(ServerScoreboard.class)
public class ScoreboardChangeMixin {

    // Last known score per objective name, then per score holder name
    @Unique
    private final Map<String, Map<String, Integer>> scoreCache = new HashMap<>();

    private ScoreboardChangeMixin() {}

    @Inject(
            method = "onScoreChanged",
            at = @At(value = "HEAD")
    )
    private void captureOldAndNewScore(ScoreHolder scoreHolder, Objective objective, Score score, CallbackInfo ci) {
        // Keyed by name rather than by object, so a removed and recreated objective with the same
        // name reuses the old entries.
        Map<String, Integer> objectiveScores = scoreCache.computeIfAbsent(objective.getName(), k -> new HashMap<>());

        String playerName = scoreHolder.getScoreboardName();
        int newScore = score.value();

        // First time this holder is seen for the objective: report with an old score of 0
        if (!objectiveScores.containsKey(playerName)) {
            objectiveScores.put(playerName, newScore);
            Services.PLATFORM.postScoreChanged(scoreHolder, objective, 0, newScore);
            return;
        }

        int oldScore = objectiveScores.get(playerName);

        // Repeated notifications with the same value post nothing; for example, a cached 5 and a
        // new 5 return early.
        if (oldScore == newScore) return;

        objectiveScores.put(playerName, newScore);
        Services.PLATFORM.postScoreChanged(scoreHolder, objective, oldScore, newScore);
    }

}
