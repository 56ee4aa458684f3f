/*
 * Captures everything one banner request needs so it can be posted as a Runnable. run hands the
 * custom event the activity, a LatchListener over the shared latch and result slot, the loader's
 * extra as the server parameter, and an ad size worked out from the context.
 */
package support;

import android.app.Activity;
import android.content.Context;

import admob.CustomEventLoader;
import admob.LatchListener;
import admob.SCMView;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import java.util.concurrent.CountDownLatch;

/**
 * Runs on the loader's handler: asks the custom event for a banner with the loader's extra parameter; the
 * LatchListener stores the view and releases the waiting createView.
 */
public final class BannerRequestTask implements Runnable {

    public final CustomEventLoader loader;
    public final CustomEventBanner banner;
    public final Activity activity;
    public final CountDownLatch latch;
    /**
     * One-element array used as an out slot that the listener fills for the waiting thread.
     */
    public final SCMView.AdView[] result;
    public final Context context;

    public BannerRequestTask(CustomEventLoader loader, CustomEventBanner banner, Activity activity, CountDownLatch latch,
            SCMView.AdView[] result, Context context) {
        this.loader = loader;
        this.banner = banner;
        this.activity = activity;
        this.latch = latch;
        this.result = result;
        this.context = context;
    }

    @Override
    public void run() {
        // The last two arguments, the mediation request and the custom event extras, are passed as
        // null.
        banner.requestBannerAd(activity, new LatchListener(latch, result), loader.extra,
                AdMobAppBrainBannerAdapter.calcAdSize(context), null, null);
    }
}
