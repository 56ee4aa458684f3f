/*
 * Loads a full-screen ad in the background and later shows it once. load returns an InterstitialAd
 * holder at once, and its ad field is filled only when the load callback reports success. show
 * takes the ad out of the holder, so a holder gives at most one showing, and the caller's
 * continuation runs whether or not an ad was shown.
 */
package ads;

import android.app.Activity;

import com.google.android.gms.ads.AdRequest;

import com.zalnonex.camerafx2.R;

/**
 * Interstitials by type: load one ahead, then show it and go on when it closes.
 */
public final class InterstitialAds {

    public enum AdType {
        /**
         * The ad unit id is kept as a string resource and read through the Activity in load.
         */
        EXIT(R.string.admob_exit_interstitial);

        public final int adUnitRes;

        AdType(int adUnitRes) {
            this.adUnitRes = adUnitRes;
        }
    }

    public static final class InterstitialAd {
        public final AdType type;
        /** Null until the load fills, and again once shown. */
        public FullScreenAd ad;

        public InterstitialAd(AdType type) {
            this.type = type;
        }
    }

    public static InterstitialAd load(Activity activity, AdType type) {
        final InterstitialAd result = new InterstitialAd(type);
        FullScreenAd.load(activity, activity.getString(type.adUnitRes), new AdRequest.Builder().build(),
                new FullScreenAd.LoadCallback() {
                    @Override
                    public void onAdLoaded(FullScreenAd ad) {
                        result.ad = ad;
                    }

                    // A failed load leaves ad null, so a later show just runs onDone.
                    @Override
                    public void onAdFailedToLoad(int code) {
                    }
                });
        return result;
    }

    /** Shows the loaded ad and runs onDone when it closes; with nothing loaded runs onDone at once. */
    public static void show(Activity activity, InterstitialAd interstitialAd, Runnable onDone) {
        FullScreenAd ad = interstitialAd == null ? null : interstitialAd.ad;
        if (ad == null) {
            onDone.run();
            return;
        }
        // Cleared before showing, so a second show with the same holder runs onDone at once.
        interstitialAd.ad = null;
        ad.show(activity, onDone);
    }
}
