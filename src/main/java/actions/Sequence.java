/*
 * Runs child actions one after another, and its duration is the sum of theirs. step gives the
 * frame time to the current child. When that child is done, its overtime goes to the next child in
 * the same loop, so several short children can finish within one frame. start must come before
 * step.
 */
package actions;

import node.Node;

/**
 * Runs its actions one after another; time left over by one goes to the next in the same frame.
 */
public class Sequence extends Action {
    private final Action[] actions;
    private int index = 0;

    protected Sequence(Action[] actions) {
        super(totalDuration(actions));
        this.actions = actions;
    }

    public static Sequence actions(Action... actions) {
        return new Sequence(actions);
    }

    private static float totalDuration(Action[] actions) {
        float sum = 0.0f;
        for (Action a : actions) {
            sum += a.getDuration();
        }
        return sum;
    }

    @Override
    public void start(Node target) {
        super.start(target);
        index = 0;
        // The array must hold at least one action.
        actions[0].start(target);
    }

    @Override
    public void step(float dt) {
        while (index < actions.length) {
            Action current = actions[index];
            current.step(dt);
            if (!current.isDone()) {
                return;
            }
            // Example: a 0.2 s child stepped with 0.25 s leaves 0.05 s for the next child.
            dt = current.getOvertime();
            current.stop();
            index++;
            if (index < actions.length) {
                actions[index].start(target);
            } else {
                // Leaves the unused time in elapsed, so getOvertime passes it on to an enclosing
                // sequence or repeat.
                elapsed = duration + dt;
            }
        }
    }

    @Override
    public boolean isDone() {
        return index >= actions.length;
    }

    @Override
    public void stop() {
        if (index < actions.length) {
            actions[index].stop();
        }
    }
}
