/*
 * Callback that posts a redraw of one ImageView to the UI thread, and skips it when the fragment
 * has no activity.
 */
package com.zalnonex.camerafx.fragments;

import android.app.Activity;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ShowImageLambda extends Lambda<Unit> implements Function0<Unit> {
    public final CameraFragment fragment;
    public final ImageView view;

    public ShowImageLambda(CameraFragment cameraFragment, ImageView imageView) {
        super(0);
        this.fragment = cameraFragment;
        this.view = imageView;
    }

    @Override
    public final Unit invoke() {
        Activity activity = this.fragment.getActivity();
        if (activity != null) {
            // View methods belong to the UI thread, so invalidate is posted there instead of
            // running on the calling thread.
            activity.runOnUiThread(this.view::invalidate);
        }
        return Unit.INSTANCE;
    }
}
