/*
 * Kotlin zero-argument function that renders a filter into a bitmap through FilterRenderer and
 * then runs a completion callback.
 */
package app.camera.filter;

import android.graphics.Bitmap;

import app.core.Logger;

import com.zalnonex.camerafx.fragments.ShowImageLambda;
import com.zalnonex.camerax.FilterRenderer;

import filters.Filter;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Captures the renderer, target bitmap, filter and callback at construction so invoke needs no
 * arguments.
 */
public final class RenderToBitmapTask extends Lambda<Unit> implements Function0<Unit> {
    public final Function0<Unit> callback;
    public final FilterRenderer renderer;
    public final Bitmap bitmap;
    public final Filter filterParams;

    @Override
    public final Unit invoke() {
        FilterRenderer filterRenderer = this.renderer;
        Bitmap bitmap = this.bitmap;
        Filter filter = this.filterParams;
        try {
            FilterRenderer.renderToBitmap(filterRenderer, bitmap, filter);
        }
        catch (RuntimeException e) {
        	Logger.debug("renderToBitmap", e);
        }
        callback.invoke();
        return Unit.INSTANCE;
    }

    public RenderToBitmapTask(ShowImageLambda callback, FilterRenderer renderer, Bitmap bitmap, Filter filter) {
        // Arity 0 tells the Kotlin Lambda base class the function takes no arguments.
        super(0);
        this.callback = callback;
        this.renderer = renderer;
        this.bitmap = bitmap;
        this.filterParams = filter;
    }
}
