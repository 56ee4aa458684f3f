package com.briralix.ads;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class AdmobOpenAds$lifecycleObserver$1 implements DefaultLifecycleObserver {
    public final AdmobOpenAds this$0;

    public AdmobOpenAds$lifecycleObserver$1(AdmobOpenAds this$0) {
        this.this$0 = this$0;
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
        this$0.showAdIfAvailable();
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
    }
}
