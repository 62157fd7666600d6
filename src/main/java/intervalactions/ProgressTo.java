/*
 * Moves a progress bar's percentage from its value at start to a fixed end value.
 */
package intervalactions;

import actions.Action;
import node.Node;
import nodes.ProgressBar;

/**
 * Fills the target progress bar to the given percentage.
 */
public class ProgressTo extends Action {
    private final float end;
    private float begin;

    protected ProgressTo(float duration, float percent) {
        super(duration);
        this.end = percent;
    }

    public static ProgressTo action(float duration, float percent) {
        return new ProgressTo(duration, percent);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        // Read when the action starts, not when it is built, so the fill starts from the bar's
        // value at that moment.
        begin = ((ProgressBar) target).getPercentage();
    }

    /**
     * Example: from 20 toward 80, t = 0.5 sets the bar to 50.
     */
    @Override
    public void update(float t) {
        ((ProgressBar) target).setPercentage(begin + (end - begin) * t);
    }
}
