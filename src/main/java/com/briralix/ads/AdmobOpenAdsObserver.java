/*
 * Forwards only the process-level start event, which fires when the app's first activity starts
 * after all of them were stopped, to showAdIfAvailable; every other callback is empty.
 */
package com.briralix.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AdmobOpenAdsObserver implements DefaultLifecycleObserver {
    public final AdmobOpenAds openAds;

    public AdmobOpenAdsObserver(AdmobOpenAds openAds) {
        this.openAds = openAds;
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        // Lifecycle events are dispatched on the main thread, so this touches AdmobOpenAds fields
        // on the same thread as its activity callbacks.
        openAds.showAdIfAvailable();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
