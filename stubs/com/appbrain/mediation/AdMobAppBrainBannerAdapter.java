// Stand-in for the ad SDK's AdMob banner adapter (not served): the banner size it picks for a screen, full width
// and 90 dp high on large screens, 50 dp otherwise.
package com.appbrain.mediation;

import android.content.Context;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import com.google.android.gms.ads.AdSize;

public final class AdMobAppBrainBannerAdapter {

    public static AdSize calcAdSize(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int layout = context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
        boolean large = layout >= Configuration.SCREENLAYOUT_SIZE_LARGE;
        return new AdSize(Math.round(metrics.widthPixels / metrics.density), large ? 90 : 50);
    }
}
