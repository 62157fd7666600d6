/*
 * Checks engine basics against time passing on the main Looper: action timing in Sequence, Spawn
 * and Repeat, pausing actions of nodes off the running scene, touch routing and modal blocking,
 * and that sprites reach the Canvas. Callbacks append to calls, which each test reads.
 */
package com.quavatia.babara.bubble;

import static org.junit.Assert.*;

import actions.DelayTime;
import actions.Repeat;
import actions.Sequence;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;
import dialog.DialogLayer;
import geometry.Rect;
import instant.CallFunc;
import instant.CallFuncN;
import intervalactions.MoveBy;
import intervalactions.Spawn;
import java.util.ArrayList;
import java.util.List;
import menu.Menu;
import node.Node;
import nodes.Sprite;
import org.junit.Test;
import scene.Layer;
import types.Point;
import widget.MenuItem;

public class EngineTest extends GameTest {
    /**
     * hit stores the uptime, so Repeat spacing can be measured.
     */
    private final List<Object> calls = new ArrayList<>();

    public void hit() {
        calls.add(SystemClock.uptimeMillis());
    }

    public void hitN(Object sender, Object data) {
        calls.add(sender);
        calls.add(data);
    }

    /**
     * Actions need a node in the running scene, so each test node joins the top layer.
     */
    private Node running() {
        Node n = Node.node();
        layer().addChild(n);
        return n;
    }

    @Test // Sequence of a 0.5 s Spawn then CallFunc calls after 0.5 s, not before
    public void sequenceCallsAfterSpawn() {
        // The Spawn takes as long as its longest part, 0.5 s, so CallFunc fires between 0.47 and
        // 0.53 s.
        running().runAction(Sequence.actions(Spawn.actions(MoveBy.action(0.5f, Point.make(10, 0)),
                DelayTime.action(0.2f)), CallFunc.action(this, "hit")));
        idle(0.47f);
        assertTrue(calls.isEmpty());
        idle(0.06f);
        assertEquals(1, calls.size());
    }

    @Test // Repeat of [CallFunc, DelayTime 1.8] x3 calls three times 1.8 s apart
    public void repeatCallsThreeTimes() {
        // Calls come at about 0, 1.8 and 3.6 s; the check allows 20 ms of frame jitter.
        running().runAction(Repeat.action(Sequence.actions(CallFunc.action(this, "hit"), DelayTime.action(1.8f)), 3));
        idle(8f);
        assertEquals(3, calls.size());
        for (int i = 1; i < 3; i++) {
            assertEquals(1800, (long) calls.get(i) - (long) calls.get(i - 1), 20);
        }
    }

    @Test // a node outside the running scene runs no action; CallFuncN passes sender and data
    public void onlyRunningNodesAct() {
        Node n = running();
        n.runAction(Sequence.actions(DelayTime.action(0.5f), CallFuncN.action(this, "hitN", "data")));
        idle(0.2f);
        // Removed 0.2 s in, so 0.3 s of delay remain; time away doesn't count, so the call comes
        // between 0.25 and 0.35 s after re-adding.
        layer().removeChild(n, false);
        idle(1f);
        assertTrue(calls.isEmpty());
        layer().addChild(n);
        idle(0.25f);
        assertTrue(calls.isEmpty());
        idle(0.1f);
        assertEquals(List.of(n, "data"), calls);
    }

    @Test // a touch reaches the layer under it in game coordinates, unless a modal dialog is shown
    public void touchesReachLayerUnlessModalDialog() {
        // A probe at z 10 records each touch's type and point and claims it.
        Layer probe = new Layer(0) {
            @Override
            public boolean onProcessingTouchEvent(int type, Point p) {
                calls.add(type + " " + p.x + "," + p.y);
                return true;
            }
        };
        scene().addChild(probe, 10);
        tapAt(100, 300);
        // Game point (100, 300) arrives unchanged, so the window's y flip is undone before layers
        // see it.
        assertEquals(List.of(MotionEvent.ACTION_DOWN + " 100.0,300.0", MotionEvent.ACTION_UP + " 100.0,300.0"), calls);
        // A zero-size modal dialog still blocks the tap, so blocking doesn't depend on the
        // dialog's area.
        DialogLayer dialog = new DialogLayer(new Rect(0, 0, 0, 0)) {
            protected Menu createMenu() { return new Menu(); }
            protected String getBackgroundImage() { return "images/bg.png"; }
            protected String getFrameImage() { return "images/bg.png"; }
        };
        dialog.setModal(true);
        scene().addChild(dialog, 11);
        calls.clear();
        tapAt(100, 300);
        assertTrue(calls.isEmpty());
        dialog.setModal(false);
        tapAt(100, 300);
        assertEquals(2, calls.size());
    }

    @Test // the running scene's sprites reach the Canvas with their placeholder colours
    public void spritesDraw() {
        List<Integer> drawn = new ArrayList<>();
        // Samples each drawn bitmap at mid-width and a quarter of its height, the same spot read
        // from the button below.
        drawn().values().forEach(b -> drawn.add(b.getPixel(b.getWidth() / 2, b.getHeight() / 4)));
        Bitmap bg = find(scene().getChildren().get(0), Sprite.class).get(0).displayedFrame().getBitmap();
        Bitmap button = find(layer(), MenuItem.class).get(0).displayedFrame().getBitmap();
        assertTrue(drawn.contains(bg.getPixel(36, 32)));
        assertTrue(drawn.contains(button.getPixel(button.getWidth() / 2, button.getHeight() / 4)));
        // Distinct colours keep both contains checks from passing on one sprite alone.
        assertNotEquals(bg.getPixel(36, 32), button.getPixel(button.getWidth() / 2, button.getHeight() / 4));
    }
}
