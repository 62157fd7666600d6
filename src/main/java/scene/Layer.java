package scene;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import actions.DelayTime;
import actions.Sequence;
import device.Device;
import dialog.DialogLayer;
import engine.Scene;
import game.GameData;
import instant.CallFunc;
import node.Node;
import types.Point;

/**
 * A full-screen layer of a scene. When its scene is shown it gets onSceneShowActionStarted, a
 * short show action, then onSceneShowActionCompleted. Pausing stops its own and its children's
 * actions and schedules, except dialogs', which keep animating.
 */
public class Layer extends Node implements GameData {
    public boolean isPaused = false;
    private boolean touchEnabled = true;
    private final Sequence showAction = Sequence.actions(DelayTime.action(0.3f),
            CallFunc.action(this, "onSceneShowActionCompleted"));

    /** The layer type is the caller's own number for the kind of layer; nothing reads it. */
    public Layer(int layerType) {
        setContentSize(Device.getGameWidth(), Device.getGameHeight());
    }

    @Override
    public void onEnter() {
        super.onEnter();
        if (getParent() instanceof Scene) {
            onSceneShowActionStarted();
            runAction(showAction);
        }
    }

    public void onSceneShowActionStarted() {
    }

    public void onSceneShowActionCompleted() {
    }

    public void onPause() {
        isPaused = true;
        setPausedTree(this, true);
    }

    public void onResume() {
        isPaused = false;
        setPausedTree(this, false);
    }

    private static void setPausedTree(Node node, boolean paused) {
        node.setPaused(paused);
        for (Node child : node.getChildren()) {
            if (!(child instanceof DialogLayer)) {
                setPausedTree(child, paused);
            }
        }
    }

    public boolean onProcessingTouchEvent(int eventType, Point point) {
        return false;
    }

    public boolean onBackPressed() {
        return false;
    }

    public void setIsTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    @Override
    public void serialize(ObjectOutputStream stream) throws IOException {
    }

    @Override
    public void deserialize(ObjectInputStream stream) throws IOException {
    }
}
