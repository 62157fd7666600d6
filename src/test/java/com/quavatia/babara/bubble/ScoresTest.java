/*
 * Checks the Scores submenu. Each mode button starts an activity whose "leaderboard" extra matches
 * that mode's leaderboard string, signing in first if needed, and the Sign-in button disappears
 * once the player is signed in. PlayGames.signInSucceeds is a static switch that forces a failed
 * sign-in; it is reset in finally so later tests start with sign-in succeeding.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.google.android.gms.games.PlayGames;

import org.junit.Test;

public class ScoresTest extends GameTest {
    private static final String SIGN_IN = "button_google_sign_in.png";

    private void assertLeaderboard(String button, int id) {
        tap(button);
        // Robolectric's getNextStartedActivity takes the oldest started intent off its queue, so
        // later calls do not see this one again.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(id), intent.getStringExtra("leaderboard"));
    }

    @Test // each mode opens its leaderboard, signing in first; then the Sign-in button is gone
    public void modesOpenLeaderboards() {
        tap("button_score.png");
        assertTrue(shown(SIGN_IN));
        assertLeaderboard("button_endless_mode.png", R.string.leaderboard_endless);
        assertFalse(shown(SIGN_IN));
        assertLeaderboard("button_time_attack_mode.png", R.string.leaderboard_time_attack);
        assertLeaderboard("button_random_mode.png", R.string.leaderboard_random);
        // About, opened from Scores and closed with device back, returns to Scores, and the player
        // is still signed in.
        tap("button_about.png");
        pressBack();
        idle(0.5f);
        assertTrue(shown("label_title_scores.png") && !shown(SIGN_IN));
        tap("button_back.png");
        assertTrue(shown("button_new_game.png"));
    }

    @Test // the Sign-in button signs in and leaves; a failed sign-in opens nothing and keeps it
    public void signInButton() {
        tap("button_score.png");
        // While sign-in fails, tapping a mode and then Sign-in opens no leaderboard.
        PlayGames.signInSucceeds = false;
        try {
            tap("button_endless_mode.png");
            tap(SIGN_IN);
        } finally {
            PlayGames.signInSucceeds = true;
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(shown(SIGN_IN));
        // Sign-in now succeeds: the button hides, but unlike a mode button it starts no activity.
        tap(SIGN_IN);
        assertFalse(shown(SIGN_IN));
        assertNull(shadowOf(activity).getNextStartedActivity());
        tap("button_back.png");
        assertTrue(shown("button_new_game.png"));
    }
}
