package com.quavatia.babara.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import device.Device;
import bubble.BaseGameScene;
import engine.Scene;
import node.Node;
import nodes.Director;
import scene.Layer;
import types.Point;
import widget.MenuItem;

/**
 * Launches MainActivity and drives it as a player would: time passes on the main Looper and taps
 * go to the game View at a node's place.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    @Before
    public void launch() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle(1.0f);
    }

    @After
    public void finish() {
        controller.pause().stop().destroy();
    }

    protected void idle(float seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis((long) (seconds * 1000)));
    }

    protected Scene scene() {
        return Director.sharedDirector().getRunningScene();
    }

    protected Layer layer() {
        return scene().getTopLayer();
    }

    /** The node's centre in scene coordinates. */
    protected static Point centre(Node node) {
        float x = node.getContentSizeRef().width / 2;
        float y = node.getContentSizeRef().height / 2;
        for (Node n = node; n != null; n = n.getParent()) {
            x = (x - n.getAnchorPointRef().x * n.getContentSizeRef().width) * n.getScaleX() + n.getPositionRef().x;
            y = (y - n.getAnchorPointRef().y * n.getContentSizeRef().height) * n.getScaleY() + n.getPositionRef().y;
        }
        return Point.make(x, y);
    }

    protected void tap(Node node) {
        Point p = centre(node);
        tapAt(p.x, p.y);
    }

    /** A tap at a point in game coordinates (y up). */
    protected void tapAt(float x, float y) {
        long t = SystemClock.uptimeMillis();
        float wy = Device.getGameHeight() - y;
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, wy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, wy, 0));
        idle(0.05f);
    }

    protected void pressBack() {
        activity.onBackPressed();
        idle(0.05f);
    }

    /** The first node of the given class in the running scene. */
    protected <T> T the(Class<T> type) {
        return find(scene(), type).get(0);
    }

    protected BaseGameScene game() {
        return the(BaseGameScene.class);
    }

    /** The shown menu item whose current image has that file name. */
    protected MenuItem button(String image) {
        for (MenuItem item : find(scene(), MenuItem.class)) {
            if (item.isShownOnScreen() && item.displayedFrame().getPath().endsWith("/" + image)) {
                return item;
            }
        }
        throw new AssertionError("not shown: " + image);
    }

    protected boolean shown(String image) {
        return find(scene(), MenuItem.class).stream().anyMatch(
                item -> item.isShownOnScreen() && item.displayedFrame().getPath().endsWith("/" + image));
    }

    protected void tap(String image) {
        tap(button(image));
        idle(0.3f);
    }

    /** Every node of the given class under root, in drawing order. */
    protected static <T> List<T> find(Node root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        for (Node child : root.getChildren()) {
            found.addAll(find(child, type));
        }
        return found;
    }
}
