// Stand-in for Play Games Services: keeps unlocked achievements and incremented steps in memory.
package com.google.android.gms.games;

import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Map;

public final class AchievementsClient {
    private static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";

    private final PlayGames.State state;

    AchievementsClient(PlayGames.State state) {
        this.state = state;
    }

    /** Does nothing while signed out. */
    public void unlock(String achievementId) {
        if (state.signedIn) {
            state.unlocked.add(achievementId);
        }
    }

    /** Adds the steps; the total steps are unknown here, so the result (newly unlocked) is false. */
    public Task<Boolean> incrementImmediate(String achievementId, int numSteps) {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        Integer old = state.steps.get(achievementId);
        state.steps.put(achievementId, (old == null ? 0 : old) + numSteps);
        return Task.forResult(false);
    }

    /** The intent carries the unlocked ids as "unlocked" and the steps per id as the Bundle "steps". */
    public Task<Intent> getAchievementsIntent() {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        Bundle steps = new Bundle();
        for (Map.Entry<String, Integer> entry : state.steps.entrySet()) {
            steps.putInt(entry.getKey(), entry.getValue());
        }
        Intent intent = new Intent(ACTION_SHOW_ACHIEVEMENTS)
                .putStringArrayListExtra("unlocked", new ArrayList<>(state.unlocked))
                .putExtra("steps", steps);
        return Task.forResult(intent);
    }

    /** Loads the unlocked achievement ids. */
    public Task<AnnotatedData<AchievementBuffer>> load(boolean forceReload) {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        return Task.forResult(new AnnotatedData<>(new AchievementBuffer(new ArrayList<>(state.unlocked))));
    }
}
