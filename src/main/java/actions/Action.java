package actions;

import node.Node;

/**
 * Base of all actions. An action runs on its target node for its duration; each frame adds the
 * frame time and calls update with the progress t from 0 to 1. An action with no duration
 * finishes on its first frame.
 */
public abstract class Action {
    protected Node target = null;
    protected float duration;
    protected float elapsed = 0.0f;

    protected Action(float duration) {
        this.duration = duration;
    }

    public void start(Node target) {
        this.target = target;
        this.elapsed = 0.0f;
    }

    public void step(float dt) {
        elapsed += dt;
        update(duration > 0.0f ? Math.min(1.0f, elapsed / duration) : 1.0f);
    }

    public void update(float t) {
    }

    public void stop() {
    }

    public boolean isDone() {
        return elapsed >= duration;
    }

    /** Time run past the end of the action, carried into the next one of a sequence. */
    public float getOvertime() {
        return Math.max(0.0f, elapsed - duration);
    }

    public float getDuration() {
        return duration;
    }
}
