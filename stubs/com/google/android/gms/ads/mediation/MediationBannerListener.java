// Stand-in for play-services-ads' MediationBannerListener (not served): the listener a mediation adapter reports its
// banner's clicks to.
package com.google.android.gms.ads.mediation;

public interface MediationBannerListener {
    void onAdClicked(MediationBannerAdapter adapter);
}
