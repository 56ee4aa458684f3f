package admob;

import android.view.View;

import java.util.concurrent.CountDownLatch;

import mediation.BannerListener;

/**
 * Either outcome counts the latch down, but only onLoaded fills result[0]. A failure leaves it
 * null.
 */
public final class LatchListener implements BannerListener {

    public final CountDownLatch latch;
    public final SCMView.AdView[] result;

    public LatchListener(CountDownLatch latch, SCMView.AdView[] result) {
        this.latch = latch;
        this.result = result;
    }

    @Override // mediation.BannerListener
    public final void onAdClicked() {
    }

    @Override // mediation.BannerListener
    public final void onFailed(int code) {
        this.latch.countDown();
    }

    @Override // mediation.BannerListener
    public final void onLoaded(View view) {
        this.result[0] = new AdViewWrapper(view);
        this.latch.countDown();
    }
}
