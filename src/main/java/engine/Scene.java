package engine;

import java.util.ArrayList;
import java.util.List;

import device.Device;
import dialog.DialogLayer;
import menu.Menu;
import node.Node;
import scene.Layer;
import types.Point;

/**
 * The root node the Director runs; it shows its layers and hands touches on to them.
 */
public class Scene extends Node {
    public Scene() {
        setContentSize(Device.getGameWidth(), Device.getGameHeight());
    }

    /**
     * Touches go first to visible, touch-enabled menus and dialogs, top first (a modal dialog
     * takes every touch), then to the layers, top first, until one takes it.
     */
    public boolean onTouch(int eventType, Point point) {
        List<Node> targets = new ArrayList<>();
        collectTouchTargets(this, targets);
        for (int i = targets.size() - 1; i >= 0; i--) {
            Node n = targets.get(i);
            if (n instanceof Menu) {
                if (((Menu) n).onProcessingTouchEvent(eventType, point)) {
                    return true;
                }
            } else if (((DialogLayer) n).isModal()) {
                return true;
            }
        }
        List<Node> layers = new ArrayList<>(getChildren());
        for (int i = layers.size() - 1; i >= 0; i--) {
            Node n = layers.get(i);
            if (n instanceof Layer && n.getVisible() && ((Layer) n).isTouchEnabled()
                    && ((Layer) n).onProcessingTouchEvent(eventType, point)) {
                return true;
            }
        }
        return false;
    }

    private static void collectTouchTargets(Node node, List<Node> targets) {
        if (!node.getVisible()) {
            return;
        }
        if (node instanceof Menu || node instanceof DialogLayer) {
            boolean enabled = node instanceof Menu ? ((Menu) node).isTouchEnabled()
                    : ((DialogLayer) node).isTouchEnabled();
            if (!enabled) {
                return;
            }
            targets.add(node);
        }
        for (Node child : node.getChildren()) {
            collectTouchTargets(child, targets);
        }
    }

    /** The topmost layer: the one the Activity's pause, resume and back go to. */
    public Layer getTopLayer() {
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildren().get(i) instanceof Layer) {
                return (Layer) getChildren().get(i);
            }
        }
        return null;
    }
}
