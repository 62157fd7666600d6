/*
 * A mutable width and height pair of floats.
 */
package types;

public class Size {
    public float width;
    public float height;

    public Size(float width, float height) {
        this.width = width;
        this.height = height;
    }
}
