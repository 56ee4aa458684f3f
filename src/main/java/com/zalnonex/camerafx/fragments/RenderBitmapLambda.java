/*
 * Three-argument Kotlin callback that asks the FilterRenderer to draw a filter into a bitmap shown
 * by an ImageView. It does no GL work itself: it queues a RenderToBitmapTask carrying a
 * ShowImageLambda for that view, and renderLoop later invokes the queued task on the render
 * thread.
 */
package com.zalnonex.camerafx.fragments;

import android.graphics.Bitmap;
import android.widget.ImageView;

import app.camera.filter.RenderToBitmapTask;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zalnonex.camerax.FilterRenderer;

import filters.Filter;

public final class RenderBitmapLambda extends Lambda implements Function3 {
    public final FilterRenderer renderer;
    public final CameraFragment fragment;

    public RenderBitmapLambda(CameraFragment cameraFragment, FilterRenderer filterRenderer) {
        super(3);
        this.renderer = filterRenderer;
        this.fragment = cameraFragment;
    }

    @Override
    public final Object invoke(Object bitmapObject, Object filterObject, Object viewObject) {
        Bitmap bitmap = (Bitmap) bitmapObject;
        Filter filter = (Filter) filterObject;
        ImageView view = (ImageView) viewObject;
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        Intrinsics.checkNotNullParameter(filter, "filter");
        Intrinsics.checkNotNullParameter(view, "view");
        FilterRenderer renderer = this.renderer;
        ShowImageLambda callback = new ShowImageLambda(this.fragment, view);
        // pendingRenders is shared with the render thread, which copies and clears it while
        // holding this same lock.
        synchronized (renderer.pendingRenders) {
            renderer.pendingRenders.add(new RenderToBitmapTask(callback, renderer, bitmap, filter));
        }
        return Unit.INSTANCE;
    }
}
