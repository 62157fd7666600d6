package intervalactions;

import actions.Action;
import node.Node;

/**
 * Runs its actions at the same time; done when the longest is done.
 */
public class Spawn extends Action {
    private final Action[] actions;

    protected Spawn(Action[] actions) {
        super(longest(actions));
        this.actions = actions;
    }

    public static Spawn actions(Action... actions) {
        return new Spawn(actions);
    }

    private static float longest(Action[] actions) {
        float max = 0.0f;
        for (Action a : actions) {
            max = Math.max(max, a.getDuration());
        }
        return max;
    }

    @Override
    public void start(Node target) {
        super.start(target);
        for (Action a : actions) {
            a.start(target);
        }
    }

    @Override
    public void step(float dt) {
        boolean first = elapsed == 0.0f;
        elapsed += dt;
        for (Action a : actions) {
            // The first frame reaches every action, so one without duration runs too.
            if (first || !a.isDone()) {
                a.step(dt);
            }
        }
    }

    @Override
    public void stop() {
        for (Action a : actions) {
            a.stop();
        }
    }
}
