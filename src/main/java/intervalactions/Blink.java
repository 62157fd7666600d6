package intervalactions;

import actions.Action;

/**
 * Shows and hides the target the given number of times over its duration.
 */
public class Blink extends Action {
    protected final int times;

    public Blink(float duration, int times) {
        super(duration);
        this.times = times;
    }

    @Override
    public void update(float t) {
        float slice = 1.0f / times;
        target.setVisible((t % slice) > slice / 2.0f);
    }

    public Action reverse() {
        return copy();
    }

    public Blink copy() {
        return new Blink(duration, times);
    }
}
