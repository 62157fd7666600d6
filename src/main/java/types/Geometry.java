/*
 * Point-in-rectangle test where points lying exactly on any edge count as inside.
 */
package types;

import geometry.Rect;

public final class Geometry {
    private Geometry() {
    }

    public static boolean containsPoint(Rect r, Point p) {
        return p.x >= r.x && p.x <= r.x + r.width && p.y >= r.y && p.y <= r.y + r.height;
    }
}
