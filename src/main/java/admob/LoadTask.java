/*
 * Background task that asks an AdLoader for an ad view at the default size and reports the outcome
 * to a mediation banner listener. createView runs in doInBackground, while getView and the
 * listener calls run in onPostExecute.
 */
package admob;

import android.content.Context;
import android.view.View;

import app.core.BackgroundTask;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import java.util.Objects;

public final class LoadTask extends BackgroundTask {

    public final CustomEventBannerListener listener;
    public final AdLoader loader;
    public final Context context;

    public LoadTask(CustomEventBannerListener listener, AdLoader adLoader, Context context) {
        this.listener = listener;
        this.loader = adLoader;
        this.context = context;
    }

    @Override
    public final Object doInBackground(Object[] objArr) {
        // The method reference below needs a listener, so a null one throws here.
        Objects.requireNonNull(this.listener);
        // A 0 x 0 size lets the loader pick its own size. The listener's onAdClicked is passed as
        // the click callback.
        return this.loader.createView(this.context, new AdLoader.AdSize(0, 0), this.listener::onAdClicked);
    }

    @Override
    public final void onPostExecute(Object obj) {
        SCMView.AdView adView = (SCMView.AdView) obj;
        CustomEventBannerListener listener = this.listener;
        try {
            View view = null;
            if (adView != null) {
                view = adView.getView();
            }
            if (view != null) {
                listener.onAdLoaded(view);
            } else {
                // No view from the loader reports code 3, and an exception thrown by getView
                // reports code 0.
                listener.onAdFailedToLoad(3);
            }
        } catch (Exception e) {
            listener.onAdFailedToLoad(0);
        }
    }
}
