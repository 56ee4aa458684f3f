// Stand-in for the ad SDK's public interstitial: its controller is made from the options when first
// asked for, so options set after construction still count.
package app.ads;

import app.banner.InterstitialBuilder;
import app.banner.InterstitialOptions;
import app.core.Supplier;

public final class InterstitialAd {
    public final AdOptions options;
    InterstitialBuilder built;

    public final Supplier<InterstitialBuilder> controller = new Supplier<InterstitialBuilder>() {
        @Override
        public InterstitialBuilder get() {
            if (built == null) {
                AdRequest request = new AdRequest();
                request.adId = options.adId;
                built = new InterstitialBuilder(new InterstitialOptions(request), null, null, false);
            }
            return built;
        }
    };

    public InterstitialAd(AdOptions options) {
        this.options = options;
    }
}
