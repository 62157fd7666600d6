/*
 * Runs under Robolectric so that real Android drawables can be built in a JVM test. It checks
 * SimpleDrawableResource.wrap with a ColorDrawable, which has a constant state, and with a bare
 * Drawable, which has none.
 */
package drawable.wrapper;

import static org.junit.Assert.*;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SimpleDrawableResourceTest {
    @Test // wrap(null) is null; get() is a new drawable from the constant state, else itself
    public void wrapsDrawables() {
        assertNull(SimpleDrawableResource.wrap(null));
        ColorDrawable red = new ColorDrawable(0xFFFF0000);
        Drawable got = (Drawable) SimpleDrawableResource.wrap(red).get();
        assertNotSame(red, got);
        // A drawable made from the constant state keeps the colour, so opaque red comes back.
        assertEquals(0xFFFF0000, ((ColorDrawable) got).getColor());
        // Drawable's default getConstantState returns null, so this drawable takes the fallback
        // path.
        Drawable plain = new Drawable() {
            public void draw(Canvas c) {}
            public void setAlpha(int a) {}
            public void setColorFilter(ColorFilter f) {}
            public int getOpacity() { return PixelFormat.OPAQUE; }
        };
        assertSame(plain, SimpleDrawableResource.wrap(plain).get());
    }
}
