// Stand-in for the ad SDK's offer-wall launcher: opens the offer-wall screen for a request.
package app.banner;

import android.app.Activity;

import app.proto.OpenMode;

public final class OfferwallLauncher {
    public static void launch(Activity activity, Request request) {
        AdScreenActivity.start(activity, "offerwall", request.config.adId);
    }

    public static final class Request {
        public final OfferwallConfig config;
        public final OpenMode mode;

        public Request(OfferwallConfig config, OpenMode mode) {
            this.config = config;
            this.mode = mode;
        }
    }
}
