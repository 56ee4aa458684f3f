// Stand-in for a play-services-ads internal interface (not served): a handler handed a string (an ad's click or ping
// target) that says whether it took it.
package com.google.android.gms.internal.ads;

public interface zzcdu {
    boolean zza(String s);
}
