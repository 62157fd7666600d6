/*
 * A sprite centred in the game area that plays a grow, hold and remove sequence.
 */
package effects;

import actions.DelayTime;
import actions.Sequence;
import device.Device;
import instant.CallFunc;
import intervalactions.ScaleAction;
import nodes.Sprite;

/**
 * The clear-bonus banner shown when the board is emptied; removes itself.
 */
public class ClearBonusLabel extends Sprite {
    public ClearBonusLabel() {
        super("images/label_clear_bonus.png");
        setPosition(Device.getGameHalfWidth(), Device.getGameHeight() / 2.0f);
        setScale(0.0f);
        // Grows from nothing to full size in 0.2 s, holds for 1 s, then removes itself, 1.2 s in
        // all.
        runAction(Sequence.actions(ScaleAction.action(0.2f, 1.0f), DelayTime.action(1.0f),
                CallFunc.action(this, "onRemoveSelf")));
    }

    /**
     * Public because CallFunc finds it by name.
     */
    public void onRemoveSelf() {
        removeFromParentAndCleanup(true);
    }
}
