package com.quavatia.babara.bubble;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.menu.GameOverMenu;
import bubble.Bubble;
import bubble.BubbleBoard;
import bubble.CountdownTimer;
import bubble.Octopus;
import device.Device;
import widget.MenuItem;

/** Plays on the board: reads its bubbles and taps sets of them whose numbers add up to a sum. */
public abstract class PlayTest extends GameTest {
    protected BubbleBoard board() {
        return the(BubbleBoard.class);
    }

    protected List<Bubble> bubbles() {
        return find(board(), Bubble.class);
    }

    /** Plain bubbles that have landed and are neither selected nor clearing. */
    protected List<Bubble> free() {
        return bubbles().stream().filter(b -> b.getType() == 1 && !b.isSelected()
                && !b.isDestroyable() && b.getBody() != null).collect(Collectors.toList());
    }

    /** Some of the given bubbles whose numbers add up to sum, or null. */
    @SuppressWarnings("unchecked")
    protected static List<Bubble> pick(int sum, List<Bubble> from) {
        List<Bubble>[] ways = new List[sum + 1];
        ways[0] = new ArrayList<>();
        for (Bubble b : from) {
            for (int s = sum; s >= b.getNumber(); s--) {
                if (ways[s] == null && ways[s - b.getNumber()] != null) {
                    ways[s] = new ArrayList<>(ways[s - b.getNumber()]);
                    ways[s].add(b);
                }
            }
        }
        return ways[sum];
    }

    /** Bubbles adding up to sum; in endless, more rows from the octopus while none add up. */
    protected List<Bubble> pick(int sum) {
        List<Bubble> found = pick(sum, free());
        for (int i = 0; found == null && i < 5; i++) {
            tap(the(Octopus.class));
            idle(2);
            found = pick(sum, free());
        }
        assertNotNull(found);
        return found;
    }

    protected void tapAll(List<Bubble> bubbles) {
        for (Bubble b : bubbles) {
            tapAt(b.getPositionRef().x, b.getPositionRef().y);
        }
    }

    /** A tap on the bubble without letting a frame pass. */
    protected void press(Bubble b) {
        long t = SystemClock.uptimeMillis();
        float y = Device.getDeviceHeight() - b.getPositionRef().y;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, b.getPositionRef().x, y, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, b.getPositionRef().x, y, 0));
    }

    /** Waits for the timed mode's opening drops, then for the bubbles to settle. */
    protected void play(Class<? extends CountdownTimer> timer) {
        CountdownTimer t = the(timer);
        for (int i = 0; i < 200 && !t.isStarted(); i++) {
            idle(0.05f);
        }
        assertTrue(t.isStarted());
        idle(3);
    }

    protected String overTitle() {
        return find(the(GameOverMenu.class), MenuItem.class).get(0).displayedFrame().getPath();
    }

    protected static boolean touching(Bubble a, Bubble b) {
        return a != b && Math.hypot(a.getPositionRef().x - b.getPositionRef().x,
                a.getPositionRef().y - b.getPositionRef().y) < a.getRadius() + b.getRadius() - 0.15f;
    }

    /** Too far apart for Box2D to pair them: their bounding boxes don't meet. */
    protected static boolean apart(Bubble a, Bubble b) {
        float reach = a.getRadius() + b.getRadius() + 16f;
        return Math.abs(a.getPositionRef().x - b.getPositionRef().x) > reach
                || Math.abs(a.getPositionRef().y - b.getPositionRef().y) > reach;
    }
}
