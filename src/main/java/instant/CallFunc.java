/*
 * A zero-length action that calls a method by name when it first updates.
 */
package instant;

import actions.Action;
import node.Node;

/**
 * Calls the receiver's public no-argument method of the given name, once.
 */
public class CallFunc extends Action {
    protected final Object receiver;
    protected final String selector;

    protected CallFunc(Object receiver, String selector) {
        // With no duration, its first step calls update once and finishes, so a Sequence moves
        // straight on to its next action.
        super(0.0f);
        this.receiver = receiver;
        this.selector = selector;
    }

    public static CallFunc action(Object receiver, String selector) {
        return new CallFunc(receiver, selector);
    }

    @Override
    public void update(float t) {
        // The receiver must have a public method of this name taking no arguments.
        Node.invoke(receiver, selector, new Class<?>[0]);
    }
}
