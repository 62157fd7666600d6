package types;

/**
 * A point in Cocos-style coordinates: origin bottom-left, y up, in pixels.
 */
public class Point {
    public float x;
    public float y;

    public Point(float x, float y) {
        this.x = x;
        this.y = y;
    }

    public static Point make(float x, float y) {
        return new Point(x, y);
    }

    public static Point ccpSub(Point a, Point b) {
        return new Point(a.x - b.x, a.y - b.y);
    }

    public static float ccpLengthSQ(Point p) {
        return p.x * p.x + p.y * p.y;
    }

    /** Angle of the vector in radians, 0 pointing right. */
    public static double ccpToAngle(Point p) {
        return Math.atan2(p.y, p.x);
    }
}
