/*
 * Changes a sprite's displayed frame as the action's progress grows. start records the current
 * frame, update picks a frame from the progress, and stop puts the recorded frame back if asked
 * to.
 */
package intervalactions;

import actions.Action;
import node.Node;
import nodes.BaseAnimation;
import nodes.Sprite;
import nodes.SpriteFrame;

/**
 * Shows the animation's frames on the target sprite, evenly over the duration; optionally puts
 * the sprite's first frame back when it ends.
 */
public class Animate extends Action {
    private final BaseAnimation animation;
    private final boolean restoreOriginalFrame;
    /**
     * Recorded at start and used only by stop.
     */
    private SpriteFrame originalFrame = null;

    protected Animate(float duration, BaseAnimation animation, boolean restoreOriginalFrame) {
        super(duration);
        this.animation = animation;
        this.restoreOriginalFrame = restoreOriginalFrame;
    }

    public static Animate action(float duration, BaseAnimation animation, boolean restoreOriginalFrame) {
        return new Animate(duration, animation, restoreOriginalFrame);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        originalFrame = ((Sprite) target).displayedFrame();
    }

    @Override
    public void update(float t) {
        int count = animation.getFrames().size();
        // Example: with 4 frames, t = 0.5 gives index 2, and t = 1 gives 4, which is clamped to
        // the last index, 3.
        int index = Math.min(count - 1, (int) (t * count));
        ((Sprite) target).setDisplayFrame(animation.getFrames().get(index));
    }

    @Override
    public void stop() {
        // The null check covers stop being called before any start.
        if (restoreOriginalFrame && target != null) {
            ((Sprite) target).setDisplayFrame(originalFrame);
        }
    }
}
