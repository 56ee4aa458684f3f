// Stand-in for the ad SDK's script bridge of HTML banners: the page's calls reach the callbacks on
// the main thread.
package app.banner;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import app.api.AdId;
import app.core.UiUtils;

public final class JsBridge {
    final Activity activity;
    final boolean interstitial;
    final Callbacks callbacks;
    final AdId adId;

    public JsBridge(Activity activity, boolean interstitial, Callbacks callbacks, AdId adId) {
        this.activity = activity;
        this.interstitial = interstitial;
        this.callbacks = callbacks;
        this.adId = adId;
    }

    @JavascriptInterface
    public void click() {
        UiUtils.runOnMainThread(callbacks::onAdClick);
    }

    @JavascriptInterface
    public void close() {
        UiUtils.runOnMainThread(callbacks::onCloseRequested);
    }

    @JavascriptInterface
    public void showOfferWall() {
        UiUtils.runOnMainThread(callbacks::onOfferWallRequested);
    }

    public interface Callbacks {
        void onAdClick();

        void onCloseRequested();

        void onOfferWallRequested();
    }
}
