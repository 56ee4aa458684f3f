// Stand-in for play-services-ads' MediationBannerAdapter (not served): a mediation adapter that shows banners; only
// its type is used here.
package com.google.android.gms.ads.mediation;

public interface MediationBannerAdapter {
}
