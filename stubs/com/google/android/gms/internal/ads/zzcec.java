// Stand-in for play-services-ads' internal logger (not served): writes the message to the Android log.
package com.google.android.gms.internal.ads;

import android.util.Log;

public final class zzcec {
    public static void zze(String message) {
        Log.i("Ads", message);
    }
}
