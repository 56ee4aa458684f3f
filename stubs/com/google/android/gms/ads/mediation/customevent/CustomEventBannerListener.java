// Stand-in for play-services-ads' CustomEventBannerListener (not served): what a custom event banner reports back.
// The library's own listener (copied in app.registry.AdEventForwarder) only forwards clicks, so the two load results
// do nothing unless a listener overrides them.
package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

public interface CustomEventBannerListener {

    default void onAdLoaded(View view) {
    }

    /** code 0 internal error, 3 no fill */
    default void onAdFailedToLoad(int code) {
    }

    void onAdClicked();
}
