/*
 * For each of the three modes, writes a save, continues it, pauses, snapshots the game, saves and
 * exits, then continues again into a fresh layer and expects the same snapshot.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import bubble.Bubble;
import bubble.CountdownTimer;
import bubble.Octopus;
import nodes.ProgressBar;
import scene.Layer;
import scene.mainmenu.MainMenuScene;

public class ContinueTest extends FlowTest {
    private static final String[] MODES = {"button_endless_mode.png", "button_time_attack_mode.png", "button_random_mode.png"};

    /**
     * Bubble numbers are sorted so board order doesn't matter; the last entry is the countdown
     * bar's percentage, or 0 when the mode has no timer.
     */
    private List<Object> state() {
        List<CountdownTimer> timer = find(layer(), CountdownTimer.class);
        return Arrays.asList(game().getScore(), game().getGoalNumber(),
                find(layer(), Bubble.class).stream().map(Bubble::getNumber).sorted().collect(Collectors.toList()),
                the(Octopus.class).getPercentage(),
                timer.isEmpty() ? 0f : find(timer.get(0), ProgressBar.class).get(0).getPercentage());
    }

    @Test // jobs 9, 10: Save & exit of each mode, then Continue restores score, goal, bubbles, gauge, timer
    public void savedGamesComeBackInANewScene() {
        for (int mode = 1; mode <= 3; mode++) {
            // Score 300, goal 20, gauge 0, 3 s already elapsed.
            saveGame(mode, 300, 20, 0, 3);
            press("button_continue.png", MODES[mode - 1]);
            idle(3);
            tap(button("button_pause.png"));
            idle(0.6f);
            List<Object> saved = state();
            // After three seconds only endless mode has raised the octopus gauge above 0; the
            // other modes keep it at 0.
            assertTrue(find(layer(), Bubble.class).size() > 0 && ((float) saved.get(3) > 0) == (mode == 1));
            Layer old = layer();
            press("button_save_exit.png");
            assertTrue(layer() instanceof MainMenuScene);
            assertEquals(activity.getString(R.string.babaralib_msg_saving_completed), ShadowToast.getTextOfLatestToast());
            closeAd();
            press("button_continue.png");
            tap(button(MODES[mode - 1]));
            // A new layer object shows the game was rebuilt from the save.
            assertNotSame(old, layer());
            assertEquals(saved, state());
            assertEquals(300L, saved.get(0));
            idle(1);
            // Back then Exit leave the game; closeAd clears the dialog before the next mode.
            pressBack();
            idle(0.6f);
            press("button_exit.png");
            closeAd();
        }
    }
}
