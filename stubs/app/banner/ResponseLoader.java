// Stand-in for the ad SDK's banner ad server. It has no ads here: every request is answered with
// no fill (null) on the main thread, after which the caller shows its house banner.
package app.banner;

import android.os.Handler;
import android.os.Looper;

import app.core.Callback;
import app.proto.AdInfo;
import app.proto.OfferWallSource;

public final class ResponseLoader {
    public static ResponseLoader instance;

    public void load(OfferWallSource source, Integer adUnitId, String tag, final Callback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.accept(null);
            }
        });
    }

    public static final class Response {
        public AdInfo ad;
        public int selected = -1;

        public int selectedIndex() {
            return selected;
        }
    }
}
