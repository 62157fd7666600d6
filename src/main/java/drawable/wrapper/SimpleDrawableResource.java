package drawable.wrapper;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.engine.Resource;

final class SimpleDrawableResource extends DrawableResource {

    /**
     * Returns a new {@link drawable.wrapper.SimpleDrawableResource} if the drawable is not null,
     * and null otherwise.
     *
     * @param drawable The Drawable to wrap.
     */
    static Resource wrap(Drawable drawable) {
        return drawable != null ? new SimpleDrawableResource(drawable) : null;
    }

    private SimpleDrawableResource(Drawable drawable) {
        super(drawable);
    }

    @Override
    public Class<Drawable> getResourceClass() {
        return (Class<Drawable>) drawable.getClass();
    }

    @Override
    public int getSize() {
        return Math.max(1, drawable.getIntrinsicWidth() * drawable.getIntrinsicHeight() * 4);
    }

    @Override
    public void recycle() { // Do nothing.
    }
}
