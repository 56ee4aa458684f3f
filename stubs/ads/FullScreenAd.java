// Stand-in for play-services-ads' full-screen ads, the interstitial and the app-open ad (not served). No network:
// a request fills when it names an ad unit and answers no fill (3) otherwise, on the main thread as the real load
// would; show() puts up a plain full-screen view that closes on a tap or Back and then reports its close.
package ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;

public final class FullScreenAd {

    public interface LoadCallback {
        void onAdLoaded(FullScreenAd ad);

        void onAdFailedToLoad(int code);
    }

    public final String adUnitId;

    private FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * context and request are ignored and nothing is fetched here; the real load sends the request
     * to the ad network and can fail for other reasons, such as no connection.
     */
    public static void load(Context context, String adUnitId, AdRequest request, LoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adUnitId)) {
                callback.onAdFailedToLoad(3);
            } else {
                callback.onAdLoaded(new FullScreenAd(adUnitId));
            }
        });
    }

    public void show(Activity activity, Runnable onClosed) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView view = new TextView(activity);
        view.setText(adUnitId);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.DKGRAY);
        view.setOnClickListener(v -> dialog.dismiss());
        dialog.setContentView(view);
        dialog.setOnDismissListener(d -> onClosed.run());
        dialog.show();
    }
}
