package effects;

import actions.DelayTime;
import actions.Sequence;
import device.Device;
import instant.CallFunc;
import intervalactions.ScaleAction;
import nodes.Label;

/**
 * The new goal, grown large in the middle of the screen and shrunk away; removes itself.
 */
public class NextNumberLabel extends Label {
    public NextNumberLabel(int goal) {
        super(String.valueOf(goal), "images/number_goal_36_42.png", '.', 12);
        setPosition(Device.getGameHalfWidth(), Device.getGameHeight() / 2.0f);
        setScale(0.0f);
        runAction(Sequence.actions(ScaleAction.action(0.3f, Device.getScaleRatio() * 2.0f),
                DelayTime.action(0.5f), ScaleAction.action(0.2f, 0.0f),
                CallFunc.action(this, "onRemoveSelf")));
    }

    public void onRemoveSelf() {
        removeFromParentAndCleanup(true);
    }
}
