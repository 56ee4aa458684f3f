package com.zalnonex.camerafx.fragments;

import android.app.Activity;
import android.widget.ImageView;

import androidx.emoji2.text.m_2;

import app.collections.k_2;

import oa.a_2;

public final class ShowImageLambda extends k_2 implements a_2 {
    public final CameraFragment fragment;
    public final ImageView view;

    public ShowImageLambda(CameraFragment cameraFragment, ImageView imageView) {
        super(0);
        this.fragment = cameraFragment;
        this.view = imageView;
    }

    @Override
    public final Object b() {
        // When no activity is returned, nothing is posted and the call still completes normally.
        Activity activity = this.fragment.j();
        if (activity != null) {
            // Views may only be touched on the UI thread, so the work on the view is posted there
            // instead of running here.
            activity.runOnUiThread(new m_2(this.view, 2));
        }
        return da.m_2.a;
    }
}
