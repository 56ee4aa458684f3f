// Stand-in for play-services-ads' CustomEventAdapter (not served): the mediation adapter that hosts a custom event;
// only its type is used here.
package com.google.android.gms.ads.mediation.customevent;

import com.google.android.gms.ads.mediation.MediationBannerAdapter;

public class CustomEventAdapter implements MediationBannerAdapter {
}
