// Stand-in for Play Games Services: keeps the best (highest) score per leaderboard in memory.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.tasks.Task;

public final class LeaderboardsClient {
    private static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    private static final String ACTION_SHOW_ALL_LEADERBOARDS = "com.google.android.gms.games.SHOW_ALL_LEADERBOARDS";

    private final PlayGames.State state;

    LeaderboardsClient(PlayGames.State state) {
        this.state = state;
    }

    /** The intent carries the id as "leaderboard" and, once a score was sent, the best as "score". */
    public Task<Intent> getLeaderboardIntent(String leaderboardId) {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        Intent intent = new Intent(ACTION_SHOW_LEADERBOARD).putExtra("leaderboard", leaderboardId);
        Long best = state.bestScores.get(leaderboardId);
        if (best != null) {
            intent.putExtra("score", best.longValue());
        }
        return Task.forResult(intent);
    }

    public Task<Intent> getAllLeaderboardsIntent() {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        return Task.forResult(new Intent(ACTION_SHOW_ALL_LEADERBOARDS));
    }

    /**
     * The task result is null here, where Play Games gives ScoreSubmissionData.
     */
    public Task<Void> submitScoreImmediate(String leaderboardId, long score) {
        if (!state.signedIn) {
            return PlayGames.notSignedIn();
        }
        Long best = state.bestScores.get(leaderboardId);
        // Always keeps the highest score, while Play Games leaderboards can rank lower scores as
        // better.
        if (best == null || score > best) {
            state.bestScores.put(leaderboardId, score);
        }
        return Task.forResult(null);
    }
}
