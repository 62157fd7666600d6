/*
 * Moves the target along a straight line by a fixed offset.
 */
package intervalactions;

import actions.Action;
import node.Node;
import types.Point;

/**
 * Moves the target by the given offset.
 */
public class MoveBy extends Action {
    protected final Point delta;
    /**
     * Copied from the target's position at start, so each run moves relative to where the node was
     * then.
     */
    protected Point startPosition;

    protected MoveBy(float duration, Point delta) {
        super(duration);
        this.delta = delta;
    }

    public static MoveBy action(float duration, Point delta) {
        return new MoveBy(duration, delta);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        startPosition = Point.make(target.getPositionRef().x, target.getPositionRef().y);
    }

    @Override
    public void update(float t) {
        // Example: starting at (10, 20) with an offset of (0, 30), t = 0.5 places the target at
        // (10, 35).
        target.setPosition(startPosition.x + delta.x * t, startPosition.y + delta.y * t);
    }
}
