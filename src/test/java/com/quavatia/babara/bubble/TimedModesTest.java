/*
 * Plays the two timed modes. In time attack, the background must start blinking at 81 s and the
 * game over menu with the times-up label must appear at 90 s. In random mode, each of 13 rounds
 * clears a set that sums to the goal while a pair with a different sum stays selected. The new
 * goal must be in 10 to 19 and must differ from the still-selected sum. Ten seconds without a
 * clear then ends the game.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.menu.GameOverMenu;
import bubble.BasicTimer;
import bubble.BoardBackground;
import bubble.Bubble;
import bubble.GoalNumberTimer;
import widget.MenuItem;

public class TimedModesTest extends PlayTest {
    @Test // job 5
    public void timeAttackBlinksFrom81sAndEndsAt90sWithTimesUp() {
        activity.onMainSceneTimeAttackGame();
        play(BasicTimer.class);
        BoardBackground background = the(BoardBackground.class);
        GameOverMenu over = the(GameOverMenu.class);
        // Times count from the timer's start, and play has already idled 3 s, so at 3 + 77.8 =
        // 80.8 s the background is not blinking, and at 81.2 s it is.
        idle(77.8f);
        assertFalse(background.isBlinking());
        idle(0.4f);
        assertTrue(background.isBlinking());
        // 81.2 + 8.6 = 89.8 s with the menu hidden, and 90.2 s with it shown.
        idle(8.6f);
        assertFalse(over.getVisible());
        idle(0.4f);
        assertTrue(over.getVisible());
        assertEquals("images/label_times_up.png", overTitle());
    }

    @Test // job 6, rule: random goal draw
    public void randomDrawsGoalsIn10To19ButNotTheSelectedSumAndEndsAfter10sIdle() {
        activity.onMainSceneRandomGame();
        play(GoalNumberTimer.class);
        MenuItem unselect = button("button_unselect_all.png");
        GameOverMenu over = the(GameOverMenu.class);
        // Thirteen rounds give the goal draw repeated chances to land on the selected sum.
        for (int i = 0; i < 13; i++) {
            int goal = game().getGoalNumber();
            List<Bubble> clear = pick(goal);
            List<Bubble> rest = free();
            rest.removeAll(clear);
            List<Bubble> pair = null;
            // Finds the first pair of the remaining free bubbles that sums to at least 10 but not
            // to the goal. The pair is therefore not cleared with the rest, and its sum stays a
            // value the next draw could land on.
            for (int a = 0; pair == null && a < rest.size(); a++) {
                for (int b = a + 1; pair == null && b < rest.size(); b++) {
                    int sum = rest.get(a).getNumber() + rest.get(b).getNumber();
                    if (sum >= 10 && sum != goal) {
                        pair = List.of(rest.get(a), rest.get(b));
                    }
                }
            }
            assertNotNull(pair);
            List<Bubble> all = new ArrayList<>(clear);
            all.addAll(pair); // selected in the frame of the clear, so still selected when it scores
            all.forEach(this::press);
            // The sum is read before any frame passes and must be unchanged after 0.1 s, so the
            // new goal is compared with the sum that stays selected.
            int selected = board().getSum();
            idle(0.1f);
            assertEquals(selected, board().getSum());
            assertTrue(clear.get(0).getParent() == null && pair.get(0).isSelected());
            int drawn = game().getGoalNumber();
            assertTrue(drawn >= 10 && drawn <= 19);
            assertNotEquals(selected, drawn);
            // Unselecting the pair makes the next round start with nothing selected.
            tap(unselect);
        }
        // After the last clear there is still no game over at 9.6 s, and it shows by 10.1 s, which
        // bounds the idle limit at 10 s.
        idle(9.6f);
        assertFalse(over.getVisible());
        idle(0.5f);
        assertTrue(over.getVisible());
    }
}
