// Stand-in for a play-services-ads internal utility (not served): its call with a context, the ad unit and a
// placement string (handlePlacement), which here only writes them to the Android log.
package com.google.android.gms.internal.ads;

import android.content.Context;
import android.util.Log;

public final class AdsUtil {
    public static void handlePlacement(Context context, String adUnit, String placement) {
        Log.i("Ads", context.getPackageName() + " " + adUnit + " " + placement);
    }
}
