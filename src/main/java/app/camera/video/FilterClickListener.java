/*
 * Forwards a tap on a thumbnail to the adapter's onFilterSelected, passing the filter and position
 * captured when the item was bound.
 */
package app.camera.video;

import android.view.View;

import filters.Filter;

import kotlin.jvm.internal.Intrinsics;

public final class FilterClickListener implements View.OnClickListener {
    public final FilterAdapter adapter;
    public final Filter filter;
    public final int position;

    public FilterClickListener(FilterAdapter adapter, Filter filter, int position) {
        this.adapter=adapter;
        this.filter=filter;
        this.position=position;
    }
    @Override
    public final void onClick(View it) {
        final FilterAdapter adapter=this.adapter;
        Intrinsics.checkNotNullParameter(adapter, "this$0");
        final Filter filter=this.filter;
        Intrinsics.checkNotNullParameter(filter, "$filter");
        // The position is the one recorded at bind time and is not re-read when the tap happens.
        adapter.onFilterSelected.invoke(filter,position);
    }
}
