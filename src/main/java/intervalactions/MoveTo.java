/*
 * A MoveBy whose offset is worked out at start from the target's position and the end point.
 */
package intervalactions;

import node.Node;
import types.Point;

/**
 * Moves the target to the given position.
 */
public class MoveTo extends MoveBy {
    private final Point end;

    protected MoveTo(float duration, Point end) {
        super(duration, Point.make(0.0f, 0.0f));
        this.end = end;
    }

    public static MoveTo action(float duration, Point end) {
        return new MoveTo(duration, end);
    }

    @Override
    public void start(Node target) {
        super.start(target);
        // The offset is worked out again at each start, so a rerun still ends at the same point.
        // Example: start x 10 and end x 50 give an offset of 40.
        delta.x = end.x - startPosition.x;
        delta.y = end.y - startPosition.y;
    }
}
