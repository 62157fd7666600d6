package actions;

import java.util.Arrays;

/**
 * Runs an action a number of times in a row: a sequence of that one action.
 */
public class Repeat extends Sequence {
    protected Repeat(Action inner, int times) {
        super(repeated(inner, times));
    }

    public static Repeat action(Action inner, int times) {
        return new Repeat(inner, times);
    }

    private static Action[] repeated(Action inner, int times) {
        Action[] actions = new Action[times];
        Arrays.fill(actions, inner);
        return actions;
    }
}
