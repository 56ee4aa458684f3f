/*
 * The constructor registers for activity callbacks to track the activity in front. It also adds a
 * process lifecycle observer whose onStart calls showAdIfAvailable, then starts the first load.
 * appOpenAd holds at most one ready ad, and loading blocks overlapping requests; both change only
 * in load and its callbacks, apart from showAdIfAvailable clearing appOpenAd.
 */
package com.briralix.ads;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.lifecycle.ProcessLifecycleOwner;

import ads.FullScreenAd;

import com.google.android.gms.ads.AdRequest;

/**
 * App-open ad: keeps one loaded and shows it over the current activity each time the app comes to the foreground.
 */
public final class AdmobOpenAds implements Application.ActivityLifecycleCallbacks {

    public final Application application;
    public final String adUnitId;
    public final AdmobOpenAdsObserver lifecycleObserver = new AdmobOpenAdsObserver(this);

    public Activity currentActivity;
    public FullScreenAd appOpenAd;
    public boolean loading;

    public AdmobOpenAds(Application application, String adUnitId) {
        this.application = application;
        this.adUnitId = adUnitId;
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(lifecycleObserver);
        load();
    }

    public void load() {
        // Skips when a request is in flight or an ad is already held, so repeated foreground
        // events leave at most one request outstanding.
        if (loading || appOpenAd != null) {
            return;
        }
        loading = true;
        FullScreenAd.load(application, adUnitId, new AdRequest.Builder().build(),
                new FullScreenAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(FullScreenAd ad) {
                        loading = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(int code) {
                        // A failed load only clears the flag; the next attempt comes from a later
                        // load call, such as the next showAdIfAvailable.
                        loading = false;
                    }
                });
    }

    /** Shows the loaded ad once, then loads the next; with none loaded starts a load. */
    public void showAdIfAvailable() {
        FullScreenAd ad = appOpenAd;
        // With no ad ready or no activity in front nothing can be shown, so the call only makes
        // sure a load is under way.
        if (ad == null || currentActivity == null) {
            load();
            return;
        }
        // The field is cleared before show, so another foreground event during the show cannot
        // reuse the same ad; load is passed to show.
        appOpenAd = null;
        ad.show(currentActivity, this::load);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        currentActivity = activity;
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // The reference is cleared only if the destroyed activity is the tracked one, so an
        // activity started since then stays current.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }
}
