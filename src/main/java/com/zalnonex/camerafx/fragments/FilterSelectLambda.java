/*
 * Two-argument Kotlin callback for choosing a filter at a list position: it makes that filter
 * current in the FilterRenderer, restarts its frame count, refreshes the fragment's analyzer state
 * and smoothly scrolls the effect preview, if there is one, to that position.
 */
package com.zalnonex.camerafx.fragments;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.zalnonex.camerax.FilterRenderer;

import filters.Filter;

public final class FilterSelectLambda extends Lambda implements Function2 {
    public final FilterRenderer renderer;
    public final CameraFragment fragment;

    public FilterSelectLambda(CameraFragment cameraFragment, FilterRenderer filterRenderer) {
        super(2);
        this.renderer = filterRenderer;
        this.fragment = cameraFragment;
    }

    @Override
    public final Object invoke(Object filterObject, Object positionObject) {
        Filter selectedFilter = (Filter) filterObject;
        int position = ((Number) positionObject).intValue();
        Intrinsics.checkNotNullParameter(selectedFilter, "filter");
        FilterRenderer renderer = this.renderer;
        // indexOf finds the filter by equals, and one not in filterList yields -1, so the index
        // falls back to 0 while currentFilter still becomes the chosen filter; selectNextFilter
        // would then move to index 1.
        if ((renderer.currentFilterIndex = renderer.filterList.indexOf(selectedFilter)) < 0) {
            renderer.currentFilterIndex = 0;
        }
        renderer.currentFilter = selectedFilter;
        selectedFilter.frameIndex = 0;
        this.fragment.updateAnalyzerState();
        RecyclerView recyclerView = this.fragment.effectPreview;
        if (recyclerView != null) {
            recyclerView.smoothScrollToPosition(position);
        }
        return Unit.INSTANCE;
    }
}
