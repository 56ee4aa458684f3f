// Stand-in for the ad SDK's offer-wall opener of banners: encodes the tag for click URLs and opens
// the offer-wall screen for a banner's request.
package app.banner;

import android.app.Activity;
import android.net.Uri;

import app.proto.OfferWallSource;

public final class BannerOfferwall {
    public static String encodeTag(String tag) {
        return tag == null ? null : Uri.encode(tag);
    }

    public static void show(Activity activity, Event event) {
        AdScreenActivity.start(activity, "offerwall", event.options.adId);
    }

    public static final class Event {
        public final InterstitialOptions options;
        public final OfferWallSource source;
        public int code;
        public boolean closeable;

        public Event(InterstitialOptions options, OfferWallSource source) {
            this.options = options;
            this.source = source;
        }
    }
}
