// Stand-in for Play Games Services: local sign-in, leaderboards and achievements kept in memory.
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.tasks.Task;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;

public final class PlayGames {
    /** Tests set this to false to make the next sign-ins fail. */
    public static boolean signInSucceeds = true;

    // One state per application, so a new test application starts signed out and empty.
    private static final Map<Context, State> STATES = new WeakHashMap<>();

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient(state(activity));
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity) {
        return new LeaderboardsClient(state(activity));
    }

    public static AchievementsClient getAchievementsClient(Activity activity) {
        return new AchievementsClient(state(activity));
    }

    private static synchronized State state(Activity activity) {
        Context app = activity.getApplicationContext();
        State state = STATES.get(app);
        if (state == null) {
            state = new State();
            STATES.put(app, state);
        }
        return state;
    }

    static <T> Task<T> notSignedIn() {
        return Task.forException(new IllegalStateException("Not signed in"));
    }

    /** What the player has done in one application. */
    static final class State {
        boolean signedIn;
        final Map<String, Long> bestScores = new HashMap<>();
        final Set<String> unlocked = new LinkedHashSet<>();
        final Map<String, Integer> steps = new HashMap<>();
    }
}
