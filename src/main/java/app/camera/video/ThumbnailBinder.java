/*
 * Renders one filter's thumbnail for a holder: each call passes the holder's blank bitmap, the
 * captured filter and the holder's ImageView to the adapter's onThumbnailBound. FilterAdapter runs
 * it once at bind time and again on every 700 ms tick while it stays the holder's bindCallback.
 */
package app.camera.video;

import android.graphics.Bitmap;
import android.widget.ImageView;

import kotlin.Unit;

import filters.Filter;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ThumbnailBinder extends Lambda implements Function1{
    public final Filter filter;
    public final FilterAdapter adapter;

    public ThumbnailBinder(FilterAdapter adapter, Filter filter) {
        super(1);
        this.adapter=adapter;
        this.filter=filter;
    }

    @Override
    public final Object invoke(Object holder){
        // Any argument other than a ThumbnailHolder throws ClassCastException.
        final FilterAdapter.ThumbnailHolder it=(FilterAdapter.ThumbnailHolder)holder;
        Intrinsics.checkNotNullParameter(it, "it");
        final Function3<Bitmap, Filter, ImageView, Unit> onThumbnailBound = adapter.onThumbnailBound;
        final ImageView thumbnail=it.thumbnail;
        Intrinsics.checkNotNullExpressionValue(thumbnail, "<get-image>(...)");
        onThumbnailBound.invoke(it.emptyBitmap,filter,thumbnail);

        return Unit.INSTANCE;
    }
}
