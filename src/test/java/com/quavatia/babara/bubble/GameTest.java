package com.quavatia.babara.bubble;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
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
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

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
        tapWindow(x, Device.getDeviceHeight() - y);
    }

    /** A tap at a point of the window (y down). */
    protected void tapWindow(float x, float wy) {
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, wy, 0));
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, wy, 0));
        idle(0.05f);
    }

    /**
     * Where the game View draws its bitmaps, in window coordinates. The Canvas keeps its own
     * matrix, as Robolectric's plain Canvas doesn't.
     */
    protected Map<RectF, Bitmap> drawn() {
        Map<RectF, Bitmap> drawn = new LinkedHashMap<>();
        Deque<Matrix> saved = new ArrayDeque<>();
        Matrix m = new Matrix();
        Director.sharedDirector().getView().draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888)) {
            public int save() { saved.push(new Matrix(m)); return saved.size(); }
            public void restore() { m.set(saved.pop()); }
            public void translate(float dx, float dy) { m.preTranslate(dx, dy); }
            public void scale(float sx, float sy) { m.preScale(sx, sy); }
            public void rotate(float degrees) { m.preRotate(degrees); }
            public void drawBitmap(Bitmap b, Rect src, RectF dst, Paint paint) {
                RectF r = new RectF(dst);
                m.mapRect(r);
                drawn.put(r, b);
            }
        });
        return drawn;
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
