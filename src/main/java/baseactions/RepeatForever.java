package baseactions;

import actions.Action;
import node.Node;

/**
 * Runs an action again and again until it is stopped.
 */
public class RepeatForever extends Action {
    private final Action inner;

    protected RepeatForever(Action inner) {
        super(Float.POSITIVE_INFINITY);
        this.inner = inner;
    }

    public static RepeatForever action(Action inner) {
        return new RepeatForever(inner);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        inner.start(target);
    }

    @Override
    public void step(float dt) {
        inner.step(dt);
        // An inner action without duration restarts once a frame, not endlessly within one.
        while (inner.isDone()) {
            dt = inner.getOvertime();
            inner.stop();
            inner.start(target);
            if (inner.getDuration() <= 0.0f) {
                return;
            }
            inner.step(dt);
        }
    }

    @Override
    public boolean isDone() {
        return false;
    }

    @Override
    public void stop() {
        inner.stop();
    }
}
