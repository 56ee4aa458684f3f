/*
 * Wraps a GifDrawable as a Glide resource: initialize prepares its first frame for drawing, the
 * size comes from the drawable, and recycle stops the animation before releasing the drawable.
 */
package app.gif;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.drawable.DrawableResource;
import com.bumptech.glide.load.resource.gif.GifDrawable;

public final class GifDrawableResource extends DrawableResource<GifDrawable> {

    /**
     * A drawable that is not a GifDrawable throws ClassCastException.
     */
    public GifDrawableResource(Drawable drawable) {
        super((GifDrawable) drawable);
    }

    @Override
    public final void initialize() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public final int getSize() {
        // The reported size adds the first frame's size to the decoder's byte size.
        return drawable.getSize();
    }

    @Override
    public final Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    @Override
    public final void recycle() {
        drawable.stop();
        drawable.recycle();
    }
}
