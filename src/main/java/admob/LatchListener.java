/*
 * Turns the asynchronous custom-event callbacks into one result. A loaded view is wrapped in
 * AdViewWrapper and stored in the shared one-slot array, and then the latch is released so the
 * waiting thread can read it.
 */
package admob;

import android.view.View;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.concurrent.CountDownLatch;

/**
 * Either outcome counts the latch down, but only onAdLoaded fills result[0]. A failure leaves it
 * null.
 */
public final class LatchListener implements CustomEventBannerListener {

    public final CountDownLatch latch;
    public final SCMView.AdView[] result;

    public LatchListener(CountDownLatch latch, SCMView.AdView[] result) {
        this.latch = latch;
        this.result = result;
    }

    @Override
    public final void onAdClicked() {
    }

    @Override
    public final void onAdFailedToLoad(int code) {
        this.latch.countDown();
    }

    @Override
    public final void onAdLoaded(View view) {
        this.result[0] = new AdViewWrapper(view);
        this.latch.countDown();
    }
}
