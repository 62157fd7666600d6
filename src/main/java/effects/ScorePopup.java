/*
 * A number label at the given point that floats upward and then removes itself.
 */
package effects;

import actions.Sequence;
import device.Device;
import graphics.LabelBuilder;
import instant.CallFunc;
import intervalactions.MoveBy;
import nodes.Label;
import types.Point;

/**
 * The points of a popped bubble, rising from where it popped; removes itself.
 */
public class ScorePopup extends Label {
    public ScorePopup(long score, float x, float y) {
        super(String.valueOf(score), "images/number_score_12_17.png", '.', 12);
        // The scale is set once here and not animated, unlike the other popup labels.
        setScale(Device.getScaleRatio());
        setPosition(x, y);
        // Rises 30 dp in 0.6 s, then removes itself.
        runAction(Sequence.actions(MoveBy.action(0.6f, Point.make(0.0f, Device.dipToPixel(30.0f))),
                CallFunc.action(this, "onRemoveSelf")));
    }

    public void onRemoveSelf() {
        removeFromParentAndCleanup(true);
    }
}
