/*
 * Draws its sprite image clipped to the share set by percentage, with 100 meaning full. The clip
 * is either a rectangle rising from the bottom or a pie wedge around the centre.
 */
package nodes;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;

/**
 * An image shown only up to a percentage: type 1 fills clockwise from the top (radial), type 4
 * fills upwards from the bottom.
 */
public class ProgressBar extends Sprite {
    public static final int TYPE_RADIAL = 1;
    public static final int TYPE_VERTICAL = 4;

    private int type = TYPE_RADIAL;
    private float percentage = 0.0f;

    protected ProgressBar(String path) {
        super(path);
    }

    public static ProgressBar progress(String path) {
        return new ProgressBar(path);
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public float getPercentage() {
        return percentage;
    }

    @Override
    protected void draw(Canvas canvas) {
        float w = getContentSizeRef().width;
        float h = getContentSizeRef().height;
        canvas.save();
        if (type == TYPE_VERTICAL) {
            // The canvas is y-up here, so clipping from y 0 keeps the bottom; for example, 50
            // percent of height 40 keeps y 0 to 20.
            canvas.clipRect(0, 0, w, h * percentage / 100.0f);
        } else {
            Path pie = new Path();
            pie.moveTo(w / 2, h / 2);
            // The oval is three times the image on each axis, so the wedge reaches every corner;
            // 90 degrees points up, and 25 percent sweeps -90, which runs clockwise on screen.
            pie.arcTo(new RectF(-w, -h, 2 * w, 2 * h), 90, -3.6f * percentage);
            pie.close();
            canvas.clipPath(pie);
        }
        super.draw(canvas);
        canvas.restore();
    }
}
