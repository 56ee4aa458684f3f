// Stand-in for the ad SDK's public options of an ad opened from a URL (id text, display mode).
package app.ads;

import app.api.AdId;

public final class AdOptions {
    public AdId adId;
    public DisplayMode displayMode = DisplayMode.INTERSTITIAL;

    public AdOptions setAdId(String id) {
        adId = AdId.parse(id);
        return this;
    }
}
