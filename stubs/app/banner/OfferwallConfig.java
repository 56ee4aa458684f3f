// Stand-in for the ad SDK's offer-wall options taken from ad options.
package app.banner;

import app.ads.AdOptions;
import app.api.AdId;

public final class OfferwallConfig {
    public final AdId adId;

    public OfferwallConfig(AdOptions options) {
        this.adId = options.adId;
    }
}
