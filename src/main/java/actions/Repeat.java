package actions;

import node.Node;

/**
 * Runs an action a number of times in a row.
 */
public class Repeat extends Action {
    private final Action inner;
    private final int times;
    private int count = 0;

    protected Repeat(Action inner, int times) {
        super(inner.getDuration() * times);
        this.inner = inner;
        this.times = times;
    }

    public static Repeat action(Action inner, int times) {
        return new Repeat(inner, times);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        count = 0;
        if (times > 0) {
            inner.start(target);
        }
    }

    @Override
    public void step(float dt) {
        while (count < times) {
            inner.step(dt);
            if (!inner.isDone()) {
                return;
            }
            dt = inner.getOvertime();
            inner.stop();
            count++;
            if (count < times) {
                inner.start(target);
            } else {
                elapsed = duration + dt;
            }
        }
    }

    @Override
    public boolean isDone() {
        return count >= times;
    }

    @Override
    public void stop() {
        if (count < times) {
            inner.stop();
        }
    }
}
