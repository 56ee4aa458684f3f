// Stand-in for a play-services-ads internal interface (not served): reports how long a numbered step took.
package com.google.android.gms.internal.ads;

public interface zzfru {
    void zza(int event, long startMillis);

    void zzb(int event, long startMillis, String detail);
}
