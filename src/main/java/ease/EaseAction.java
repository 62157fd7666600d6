package ease;

import actions.Action;
import node.Node;

/**
 * Runs the wrapped action with an ease-out curve: fast at first, slow at the end.
 */
public class EaseAction extends Action {
    private final Action inner;

    protected EaseAction(Action inner) {
        super(inner.getDuration());
        this.inner = inner;
    }

    public static EaseAction action(Action inner) {
        return new EaseAction(inner);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        inner.start(target);
    }

    @Override
    public void update(float t) {
        inner.update(1.0f - (1.0f - t) * (1.0f - t));
    }

    @Override
    public void stop() {
        inner.stop();
    }
}
