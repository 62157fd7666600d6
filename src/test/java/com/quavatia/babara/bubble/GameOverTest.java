/*
 * Drives games to their end and checks the game over menu: score submission through a started
 * activity's leaderboard and score extras, achievement tiers by goal, Play again, Exit with the
 * interstitial and banner, a disabled Submit, and the gauge stopping after game over.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.menu.GameOverMenu;
import bubble.Octopus;
import scene.mainmenu.MainMenuScene;
import widget.MenuItem;

public class GameOverTest extends FlowTest {
    /**
     * The half-second idle lets the submit flow start its activity before the intent is read.
     */
    private void assertSubmitted(int leaderboard, long score) {
        idle(0.5f);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(activity.getString(leaderboard), intent.getStringExtra("leaderboard"));
        assertEquals(score, intent.getLongExtra("score", 0));
    }

    /** Taps the octopus for rows until the full board ends the game. */
    private void endWithAFullBoard() {
        // At most 50 taps, stopping once the game over menu shows.
        for (int i = 0; i < 50 && !the(GameOverMenu.class).getVisible(); i++) {
            tap(the(Octopus.class));
        }
    }

    @Test // jobs 11, 12: time up; Submit signs in, submits, unlocks tiers to goal 45; Play again resets
    public void timeUpSubmitSignsInAndPlayAgainStartsOver() {
        // Time attack save: score 500, goal 45, 89 s already elapsed.
        saveGame(2, 500, 45, 0, 89);
        press("button_continue.png", "button_time_attack_mode.png");
        idle(3.5f);
        assertTrue(the(GameOverMenu.class).getVisible());
        // Not signed in, so Submit has to sign in first.
        assertFalse(activity.isSignedIn());
        tap(button("button_submit_score.png"));
        assertSubmitted(R.string.leaderboard_time_attack, 500);
        // Goal 45 unlocks exactly the 20, 30 and 40 tiers.
        assertEquals(Arrays.asList("achievement_time_attack_20", "achievement_time_attack_30",
                "achievement_time_attack_40"), unlocked());
        press("button_play_again.png");
        assertFalse(the(GameOverMenu.class).getVisible());
        assertEquals(0, game().getScore());
        assertEquals(10, game().getGoalNumber());
    }

    @Test // jobs 11, 12: signed-in game over unlocks tiers, Submit submits, Exit shows the interstitial
    public void signedInGameOverUnlocksSubmitsAndExitShowsTheAd() {
        // Signs in from the score screen, then backs out before loading a random-mode save.
        press("button_score.png", "button_google_sign_in.png");
        pressBack();
        saveGame(3, 700, 35, 0, 9.5f);
        press("button_continue.png", "button_random_mode.png");
        idle(3.5f);
        // Goal 35 unlocks only the 20 and 30 tiers.
        assertEquals(Arrays.asList("achievement_random_20", "achievement_random_30"), unlocked());
        tap(button("button_submit_score.png"));
        assertSubmitted(R.string.leaderboard_random, 700);
        press("button_exit.png");
        assertTrue(layer() instanceof MainMenuScene);
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.ad_interstitial), shadowOf(ad).getMessage());
        View banner = activity.findViewById(R.id.banner_ad);
        // The banner hides while the interstitial is open and returns at the bottom once it
        // closes.
        assertEquals(View.GONE, banner.getVisibility());
        closeAd();
        assertEquals(View.VISIBLE, banner.getVisibility());
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
    }

    @Test // job 11: a full endless board ends the game; Submit is disabled without a score
    public void fullBoardEndsAScorelessGameWithSubmitDisabled() {
        press("button_new_game.png", "button_endless_mode.png");
        idle(1);
        endWithAFullBoard();
        idle(0.5f);
        MenuItem submit = button("button_submit_score_disabled.png");
        // Without a score Submit shows its disabled image, and tapping it starts no activity.
        assertFalse(submit.isEnabled());
        tap(submit);
        idle(0.5f);
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test // rule: game over stops the gauge's run that a continued endless game starts from its saved level
    public void gameOverStopsTheGaugeOfAContinuedGame() {
        // Endless save with score 0 and gauge 1; eight seconds after game over the gauge must read
        // 0.
        saveGame(1, 0, 10, 1, 0);
        press("button_continue.png", "button_endless_mode.png");
        endWithAFullBoard();
        idle(8);
        assertEquals(0, the(Octopus.class).getPercentage(), 0);
    }
}
