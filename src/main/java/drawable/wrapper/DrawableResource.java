/*
 * Wraps a non-null Drawable as a Glide Resource. Callers get a fresh copy built from the
 * drawable's constant state when it has one. On initialization, the bitmap behind a bitmap or GIF
 * drawable is prepared for drawing. Subclasses supply the resource class, the size and the
 * recycling behaviour.
 */
package drawable.wrapper;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Initializable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.util.Preconditions;

/**
 * A base {@link Resource} class for wrapping resources that can be obtained from {@link Drawable}s.
 */
public abstract class DrawableResource implements Resource, Initializable {

    protected final Drawable drawable;

    public DrawableResource(Drawable drawable) {
        this.drawable = Preconditions.checkNotNull(drawable);
    }

    @Override
    public final Drawable get() {
        Drawable.ConstantState constantState = drawable.getConstantState();
        // A drawable without a constant state cannot be copied, so every caller then receives the
        // same shared instance.
        return constantState == null ? drawable : constantState.newDrawable();
    }

    @Override
    public abstract Class getResourceClass();

    @Override
    public abstract int getSize();

    @Override
    public abstract void recycle();

    @Override
    public void initialize() {
        Bitmap bitmap;
        if (drawable instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else if (drawable instanceof GifDrawable) {
            bitmap = ((GifDrawable) drawable).getFirstFrame();
        } else {
            // Other drawable types have no backing bitmap to prepare.
            return;
        }
        bitmap.prepareToDraw();
    }
}
