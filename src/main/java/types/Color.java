/*
 * Immutable RGB colour whose three channels are fixed at construction and packed into an opaque
 * Android ARGB int for drawing.
 */
package types;

public class Color {
    public static final Color WHITE = new Color(255, 255, 255);

    public final int r;
    public final int g;
    public final int b;

    public Color(int r, int g, int b) {
        this.r = r;
        this.g = g;
        this.b = b;
    }

    public int toArgb() {
        return android.graphics.Color.rgb(r, g, b);
    }
}
