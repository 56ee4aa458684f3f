// Stand-in for play-services-ads' MediationAdRequest (not served); the callers only pass it on.
package com.google.android.gms.ads.mediation;

public interface MediationAdRequest {
}
