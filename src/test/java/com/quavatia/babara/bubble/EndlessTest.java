/*
 * Plays endless games and checks the opening row timing, octopus-driven rows up to a full board,
 * scoring by goal and combo, how unselecting resets the combo, and bubble creation under another
 * locale. clear() is the shared step that taps a pick of bubbles and verifies the score formula.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.FrameLayout;

import org.junit.Test;

import java.util.List;
import java.util.Locale;

import app.menu.GameOverMenu;
import bubble.BaseGameScene;
import bubble.Bubble;
import bubble.BubbleBoard;
import bubble.Octopus;
import device.Device;
import nodes.Sprite;

public class EndlessTest extends PlayTest {
    @Test // job 4: opening rows, octopus taps, full board ends the game
    public void octopusDropsRowsUntilTheFullBoardEndsTheGame() {
        activity.onMainSceneEndlessGame();
        assertEquals(Gravity.TOP, ((FrameLayout.LayoutParams) activity.findViewById(R.id.banner_ad).getLayoutParams()).gravity);
        Octopus octopus = the(Octopus.class);
        BubbleBoard board = board();
        int row = board.getBubbleCreationCount();
        assertFalse(octopus.getVisible());
        // Waits in 0.02 s steps, up to 2 s, for the first row so the later timings count from it.
        for (int i = 0; i < 100 && board.getChildCount() == 0; i++) {
            idle(0.02f);
        }
        assertEquals(Device.getGameHeight(), octopus.getPositionRef().y, 0.01f);
        Bitmap bg = find(scene().getChildren().get(0), Sprite.class).get(0).displayedFrame().getBitmap();
        int bannerBottom = activity.findViewById(R.id.banner_ad).getBottom();
        // Only the background may overlap the banner; every other bitmap starts below it.
        drawn().forEach((r, b) -> assertTrue(b == bg || r.top >= bannerBottom));
        assertEquals(row, board.getChildCount());
        // The second row lands between 1.7 and 1.9 s after the first, the third within 1.8 s after
        // that, and four quiet seconds show the opening drop stops at three rows.
        idle(1.7f);
        assertEquals(row, board.getChildCount());
        idle(0.2f);
        assertEquals(2 * row, board.getChildCount());
        idle(1.8f);
        assertEquals(3 * row, board.getChildCount());
        idle(4);
        assertEquals(3 * row, board.getChildCount());
        tap(octopus);
        assertEquals(4 * row + 1, board.getChildCount()); // every fourth row brings a bomb or pearl
        GameOverMenu over = the(GameOverMenu.class);
        for (int i = 0; !over.getVisible(); i++) {
            // The game over menu must show within twenty taps and by the time the board reaches
            // its maximum count.
            assertTrue(i < 20 && board.getChildCount() < board.getMaxBubbleCount());
            tap(octopus);
            idle(0.1f);
        }
        assertTrue(board.getChildCount() >= board.getMaxBubbleCount());
        assertEquals("images/label_game_over.png", overTitle());
    }

    @Test // job 4 and 8, rules: score per bubble, combos, goal rise, unselecting breaks the combo
    public void clearsScoreByGoalAndComboAndEveryFourthRaisesTheGoal() {
        activity.onMainSceneEndlessGame();
        idle(6);
        // Four clears at goal 10 with combos 0 to 3; the fourth raises the goal to 11.
        for (int combo = 0; combo < 4; combo++) {
            assertEquals(10, game().getGoalNumber());
            clear(combo);
        }
        assertEquals(11, game().getGoalNumber());
        Bubble one = free().get(0);
        tapAll(List.of(one));
        assertEquals(one.getNumber(), board().getSum());
        // A second tap unselects, emptying the sum and setting the combo back to -1.
        tapAll(List.of(one));
        assertEquals(0, board().getSum());
        assertEquals(-1, board().getComboCount());
        clear(0);
        one = free().get(0);
        tapAll(List.of(one));
        assertTrue(one.isSelected());
        tap(button("button_unselect_all.png"));
        assertFalse(one.isSelected());
        assertEquals(0, board().getSum());
        assertEquals(-1, board().getComboCount());
    }

    @Test // rules: the board finds its images under a locale with its own digits; new bubbles carry no germ
    public void boardFindsItsImagesUnderAnyDigitsAndNewBubblesCarryNoGerm() {
        Locale locale = Locale.getDefault();
        Locale.setDefault(Locale.forLanguageTag("ar-EG"));
        try {
            activity.onMainSceneEndlessGame();
            idle(3);
            assertTrue(!bubbles().isEmpty() && bubbles().stream().noneMatch(Bubble::isGermInfected));
        } finally {
            // Restored even on failure so later tests keep the default locale.
            Locale.setDefault(locale);
        }
    }

    /**
     * Taps the bubbles pick(goal) returns, then checks the combo and that each removed bubble
     * scored (goal - 9) * 6 plus 6 per combo step: at goal 10 and combo 2, three removed bubbles
     * add 3 * (6 + 12) = 54.
     */
    private void clear(int combo) {
        BaseGameScene game = game();
        int goal = game.getGoalNumber();
        long score = game.getScore();
        List<Bubble> before = bubbles();
        tapAll(pick(goal));
        idle(0.2f);
        assertEquals(combo, board().getComboCount());
        // Removed bubbles are the ones that lost their parent; at least two must go.
        long gone = before.stream().filter(b -> b.getParent() == null).count();
        assertTrue(gone >= 2);
        assertEquals(score + gone * ((goal - 9) * 6 + combo * 6), game.getScore());
    }
}
