package com.zalnonex.camerafx.fragments;

import androidx.recyclerview.widget.RecyclerView;

import app.collections.j_2;
import app.collections.k_2;

import com.zalnonex.camerax.FilterRenderer;

import da.m_2;

import filters.Filter;

import oa.p_2;

/**
 * Callback taking a filter and its list position that makes that filter current on the renderer.
 */
public final class FilterSelectLambda extends k_2 implements p_2 {
    public final FilterRenderer renderer;
    public final CameraFragment fragment;

    public FilterSelectLambda(CameraFragment cameraFragment, FilterRenderer filterRenderer) {
        super(2);
        this.renderer = filterRenderer;
        this.fragment = cameraFragment;
    }

    @Override
    public final Object h(Object filterObject, Object positionObject) {
        Filter selectedFilter = (Filter) filterObject;
        int position = ((Number) positionObject).intValue();
        j_2.e(selectedFilter, "filter");
        FilterRenderer renderer = this.renderer;
        // indexOf gives -1 for a filter missing from filterList; the index then falls back to 0,
        // while currentFilter still becomes the selected filter.
        if ((renderer.currentFilterIndex = renderer.filterList.indexOf(selectedFilter)) < 0) {
            renderer.currentFilterIndex = 0;
        }
        renderer.currentFilter = selectedFilter;
        // The selected filter always starts again from its first frame.
        selectedFilter.frameIndex = 0;
        int defaultIndex = CameraFragment.DEFAULT_INDEX;
        this.fragment.Y();
        RecyclerView recyclerView = this.fragment.effectPreview;
        // effectPreview may be null, and then the position is simply not used.
        if (recyclerView != null) {
            recyclerView.a0(position);
        }
        return m_2.a;
    }
}
