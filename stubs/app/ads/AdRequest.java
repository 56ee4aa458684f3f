// Stand-in for the ad SDK's public interstitial request options.
package app.ads;

import java.io.Serializable;

import app.api.AdId;

public final class AdRequest implements Serializable {
    public enum AdType {
        SMART
    }

    public enum AdTheme {
        SMART
    }

    public enum ScreenType {
        FULLSCREEN, DIALOG
    }

    public AdId adId;
    public String customAnalytics;
    public ScreenType screenType;
    public String tag;

    public AdRequest setTag(String tag) {
        this.tag = tag;
        return this;
    }

    public AdRequest setCustomAnalytics(String customAnalytics) {
        this.customAnalytics = customAnalytics;
        return this;
    }
}
