package app.gif;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestManager;

import drawable.DrawableResource;

/**
 * Wraps a GifDrawable so it can be managed as a Glide resource.
 */
public final class GifDrawableResource extends DrawableResource<GifDrawable> {

    public GifDrawableResource(Drawable drawable) {
        super((GifDrawable) drawable);
    }

    @Override
    public final void initialize() {
        ((GifDrawable)this.drawable).state.frameLoader.currentFrame.prepareToDraw();
    }

    @Override
    public final int getSize() {
        FrameLoader frameLoader = ((GifDrawable)this.drawable).state.frameLoader;
        // The reported size adds frameLoader.sizeOffset to the decoder's g() value.
        return frameLoader.decoder.g() + frameLoader.sizeOffset;
    }

    @Override
    public final Class<GifDrawable> getResourceClass() {
        return GifDrawable.class;
    }

    /**
     * Stops playback and marks the drawable recycled. It returns the current frame to the bitmap
     * pool and clears the decoder.
     */
    @Override
    public final void recycle() {
        GifDrawable gifDrawable = (GifDrawable)drawable;
        gifDrawable.stop();
        gifDrawable.isRecycled = true;
        FrameLoader frameLoader = gifDrawable.state.frameLoader;
        frameLoader.frameListeners.clear();
        Bitmap currentFrame = frameLoader.currentFrame;
        if (currentFrame != null) {
            frameLoader.bitmapPool.put(currentFrame);
            // The field is nulled after put, so the pooled bitmap is no longer referenced here.
            frameLoader.currentFrame = (Bitmap)null;
        }

        frameLoader.loading = false;
        FrameLoader.FrameLoadTarget target = frameLoader.waitingTarget;
        RequestManager requestManager = frameLoader.requestManager;
        // Each of the three targets is cleared through the request manager and then nulled, so a
        // repeated recycle skips it.
        if (target != null) {
            requestManager.clear(target);
            frameLoader.waitingTarget = (FrameLoader.FrameLoadTarget)null;
        }

        target = frameLoader.loadingTarget;
        if (target != null) {
            requestManager.clear(target);
            frameLoader.loadingTarget = (FrameLoader.FrameLoadTarget)null;
        }

        target = frameLoader.nextTarget;
        if (target != null) {
            requestManager.clear(target);
            frameLoader.nextTarget = (FrameLoader.FrameLoadTarget)null;
        }

        frameLoader.decoder.clear();
        frameLoader.recycled = true;
    }
}
