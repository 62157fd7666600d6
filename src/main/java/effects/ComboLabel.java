/*
 * A number label at the given point that grows to the device scale, waits and then removes itself.
 */
package effects;

import actions.DelayTime;
import actions.Sequence;
import device.Device;
import instant.CallFunc;
import intervalactions.ScaleAction;
import nodes.Label;

/**
 * The combo count, popping up where the last bubble was touched; removes itself.
 */
public class ComboLabel extends Label {
    public ComboLabel(int combo, float x, float y) {
        super(String.valueOf(combo), "images/number_combo_36_42.png", '.', 12);
        setPosition(x, y);
        setScale(0.0f);
        // The 0.2 s grow and the 0.5 s hold mean the label lives 0.7 s.
        runAction(Sequence.actions(ScaleAction.action(0.2f, Device.getScaleRatio()),
                DelayTime.action(0.5f), CallFunc.action(this, "onRemoveSelf")));
    }

    /**
     * Public because CallFunc finds it by name.
     */
    public void onRemoveSelf() {
        removeFromParentAndCleanup(true);
    }
}
