/*
 * Applies a bitmap transformation to a GifDrawable by running it on the drawable's first frame.
 * The transformation and its result are then installed on the drawable as its frame
 * transformation. The incoming resource is changed in place and returned. Equality, hash code and
 * disk-cache key all come from the wrapped transformation, so two instances wrapping equal
 * transformations are interchangeable.
 */
package app.gif;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.gif.GifDrawable;

import android.content.Context;

import java.security.MessageDigest;

public final class GifFrameTransformation implements Transformation<GifDrawable> {
    public final Transformation<Bitmap> wrapped;

    public GifFrameTransformation(Transformation<Bitmap> wrapped) {
        if (wrapped == null) {
            throw new NullPointerException("Argument must not be null");
        }
        this.wrapped = wrapped;
    }

    @Override
    public final Resource transform(Context glideContext, Resource incomingResource, int width, int height) {
        final GifDrawable gifDrawable = (GifDrawable) incomingResource.get();
        final BitmapPool bitmapPool = Glide.get(glideContext).getBitmapPool();

        Bitmap currentFrame=gifDrawable.getFirstFrame();
        // Wrapping the frame with the bitmap pool lets recycle() hand the bitmap back to that
        // pool.
        final BitmapResource frameBitmap = new BitmapResource(currentFrame, bitmapPool);
        // The wrapped transformation may return the very same resource when it changes nothing,
        // which the check below relies on.
        Resource transformed = wrapped.transform(glideContext, frameBitmap, width, height);

        // the wrapped transformation made a new bitmap, so the frame copy is no longer needed
        if (!frameBitmap.equals(transformed)){
            frameBitmap.recycle();
        }

        final Bitmap transformedBitmap =(Bitmap)transformed.get();
        // Both the transformation and its output bitmap are given to setFrameTransformation.
        gifDrawable.setFrameTransformation(wrapped, transformedBitmap);

        return incomingResource;
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // Only the wrapped transformation contributes to the cache key.
        wrapped.updateDiskCacheKey(messageDigest);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof GifFrameTransformation) {
            return wrapped.equals(((GifFrameTransformation) obj).wrapped);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return wrapped.hashCode();
    }
}
