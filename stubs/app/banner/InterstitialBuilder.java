// Stand-in for the ad SDK's sampled interstitial. A rule lets a show through when its minimum
// interval has passed since the last show of that kind and a random draw falls under its sampling
// rate (no rule: always). With probability offerProb the offer wall is shown instead, under its own
// rule. Showing opens the ad screen.
package app.banner;

import android.app.Activity;
import android.os.SystemClock;

import app.proto.InterstitialEvent.SamplingRule;
import app.proto.OfferWallSource;

public final class InterstitialBuilder {
    static long lastInterstitial = Long.MIN_VALUE / 2;
    static long lastOfferWall = Long.MIN_VALUE / 2;

    public final InterstitialOptions options;
    public final SamplingRule rule;
    public Activity activity;
    public boolean prepared;

    public InterstitialBuilder(InterstitialOptions options, SamplingRule rule, Object listener, boolean preload) {
        this.options = options;
        this.rule = rule;
    }

    public void prepare() {
        prepared = true;
    }

    static boolean passes(SamplingRule rule, long last, long now) {
        return rule == null || (now - last >= rule.minIntervalMillis && Math.random() < rule.samplingRate);
    }

    public boolean show(Activity activity, SamplingRule offerWallRule, double offerProb, OfferWallSource source) {
        long now = SystemClock.elapsedRealtime();
        if (Math.random() < offerProb && passes(offerWallRule, lastOfferWall, now)) {
            lastOfferWall = now;
            AdScreenActivity.start(activity, "offerwall", options.adId);
            return true;
        }
        if (!passes(rule, lastInterstitial, now)) {
            return false;
        }
        lastInterstitial = now;
        AdScreenActivity.start(activity, "interstitial", options.adId);
        return true;
    }
}
