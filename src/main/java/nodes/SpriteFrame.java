package nodes;

import android.graphics.Bitmap;

/**
 * One image a sprite can show: an asset path and its decoded bitmap.
 */
public class SpriteFrame {
    private final String path;
    private final Bitmap bitmap;

    public SpriteFrame(String path) {
        this.path = path;
        this.bitmap = Director.sharedDirector().getBitmap(path);
    }

    public String getPath() {
        return path;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
