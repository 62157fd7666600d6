/*
 * Waits for its duration without changing the target.
 */
package intervalactions;

import actions.Action;

/**
 * Waits for its duration.
 */
public class Pause extends Action {
    protected Pause(float duration) {
        super(duration);
    }

    public static Pause action(float duration) {
        return new Pause(duration);
    }
}
