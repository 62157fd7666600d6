package instant;

import node.Node;

/**
 * Calls the receiver's public method name(Object sender, Object data), once; the sender is the
 * node that runs the action.
 */
public class CallFuncN extends CallFunc {
    private final Object data;

    protected CallFuncN(Object receiver, String selector, Object data) {
        super(receiver, selector);
        this.data = data;
    }

    public static CallFuncN action(Object receiver, String selector, Object data) {
        return new CallFuncN(receiver, selector, data);
    }

    @Override
    public void update(float t) {
        Node.invoke(receiver, selector, new Class<?>[] {Object.class, Object.class}, target, data);
    }
}
