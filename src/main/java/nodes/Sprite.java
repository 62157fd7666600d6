package nodes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import node.Node;

/**
 * A node that shows an image from the assets; its content size is the image's size.
 */
public class Sprite extends Node {
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private SpriteFrame frame;
    private int opacity = 255;

    public Sprite(String path) {
        setAnchorPoint(0.5f, 0.5f);
        setDisplayFrame(new SpriteFrame(path));
    }

    public static Sprite sprite(String path) {
        return new Sprite(path);
    }

    public SpriteFrame displayedFrame() {
        return frame;
    }

    public void setDisplayFrame(SpriteFrame frame) {
        this.frame = frame;
        setContentSize(frame.getBitmap().getWidth(), frame.getBitmap().getHeight());
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    @Override
    protected void draw(Canvas canvas) {
        drawImage(canvas, null, new RectF(0, 0, getContentSizeRef().width, getContentSizeRef().height));
    }

    /** Draws part of the frame's bitmap (all of it when src is null) upright into dst (y up). */
    protected void drawImage(Canvas canvas, android.graphics.Rect src, RectF dst) {
        Bitmap bitmap = frame.getBitmap();
        paint.setAlpha(opacity);
        canvas.save();
        canvas.translate(0, dst.top + dst.bottom);
        canvas.scale(1, -1);
        canvas.drawBitmap(bitmap, src, dst, paint);
        canvas.restore();
    }
}
