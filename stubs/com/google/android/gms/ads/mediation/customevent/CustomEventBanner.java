// Stand-in for play-services-ads' custom-event banner interface (not served). The parameter types are the renamed
// stand-ins the callers use (mediation.BannerListener, ads.BannerSize, requests.MediationRequest).
package com.google.android.gms.ads.mediation.customevent;

import android.content.Context;
import android.os.Bundle;

import ads.BannerSize;

import mediation.BannerListener;

import requests.MediationRequest;

public interface CustomEventBanner {

    void requestBannerAd(Context context, BannerListener listener, String serverParameter, BannerSize size,
            MediationRequest request, Bundle extras);

    void onDestroy();

    void onPause();

    void onResume();
}
