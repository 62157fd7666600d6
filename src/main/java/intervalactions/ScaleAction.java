/*
 * Blends a node's x and y scale linearly from the values it held when the action started toward
 * fixed end values. start records the node's current scale, and update applies the blend for a
 * progress fraction t.
 */
package intervalactions;

import actions.Action;
import node.Node;

/**
 * Scales the target to the given x and y scales.
 */
public class ScaleAction extends Action {
    private final float endX;
    private final float endY;
    private float startX;
    private float startY;

    protected ScaleAction(float duration, float scaleX, float scaleY) {
        super(duration);
        this.endX = scaleX;
        this.endY = scaleY;
    }

    public static ScaleAction action(float duration, float scale) {
        return new ScaleAction(duration, scale, scale);
    }

    public static ScaleAction action(float duration, float scaleX, float scaleY) {
        return new ScaleAction(duration, scaleX, scaleY);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        startX = target.getScaleX();
        startY = target.getScaleY();
    }

    @Override
    public void update(float t) {
        // For example, start 1, end 3 and t 0.5 give 1 + 2 × 0.5 = 2; t 0 returns the start value
        // and t 1 the end value.
        target.setScaleX(startX + (endX - startX) * t);
        target.setScaleY(startY + (endY - startY) * t);
    }
}
