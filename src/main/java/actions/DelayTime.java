package actions;

/**
 * Does nothing for its duration.
 */
public class DelayTime extends Action {
    protected DelayTime(float duration) {
        super(duration);
    }

    public static DelayTime action(float duration) {
        return new DelayTime(duration);
    }
}
