/*
 * Turns one banner configuration into an SCMView.AdView. getView builds an AdView for the
 * configured ad unit. It sizes the banner either from the adapter's computed size or from the
 * requested pixel size converted to dp. It then adds keywords from RequestValues and starts the
 * load. The view it returns is the one the host later passes back to destroy, pause and resume.
 */
package admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;

import app.dispatch.DpUtil;

import java.util.Set;

import support.RequestValues;

/**
 * Each getView call creates and loads a new banner. destroy, pause and resume act only on
 * AdView views.
 */
public final class AdMobView implements SCMView.AdView {

    public final AdConfigParser.AdMobConfig config;
    public final Activity activity;
    public final AdLoader.AdSize adSize;
    public final Context context;

    public AdMobView(AdConfigParser.AdMobConfig config, Activity activity, AdLoader.AdSize adSize, Context context) {
        this.config = config;
        this.activity = activity;
        this.adSize = adSize;
        this.context = context;
    }

    @Override
    public final void destroy(View view) {
        if (view instanceof AdView) {
            AdView bannerView = (AdView) view;
            bannerView.removeAllViews();
            bannerView.destroy();
        }
    }

    @Override
    public final View getView() {
        int widthDp;
        int heightDp;
        BaseAdView bannerView = new AdView(this.activity);
        bannerView.setAdUnitId(this.config.adUnitId);
        // If either dimension is zero or below, as with the AdSize(0, 0) that LoadTask passes, the
        // banner falls back to the adapter's size for this context.
        if (this.adSize.width <= 0 || this.adSize.height <= 0) {
            bannerView.setAdSize(AdMobAppBrainBannerAdapter.calcAdSize(this.context));
        } else {
            float width = this.adSize.width;
            // Pixels are divided by the screen density and rounded. For example, 320 px at density
            // 2.0 gives 160 dp, and 1 px at density 3.0 rounds to 0 and is then lifted to 1.
            int roundedWidth = Math.round(width / DpUtil.density);
            // A non-zero pixel size never rounds down to zero dp.
            if (roundedWidth == 0) {
                widthDp = width > 0.0f ? 1 : width < 0.0f ? -1 : 0;
            } else {
                widthDp = roundedWidth;
            }
            float height = this.adSize.height;
            int roundedHeight = Math.round(height / DpUtil.density);
            if (roundedHeight == 0) {
                heightDp = height > 0.0f ? 1 : height < 0.0f ? -1 : 0;
            } else {
                heightDp = roundedHeight;
            }
            bannerView.setAdSize(new AdSize(widthDp, heightDp));
        }
        // Keywords are read from the shared RequestValues instance on each call, so a later change
        // only affects banners built after it.
        RequestValues requestValues = RequestValues.INSTANCE;
        AdRequest.Builder builder = new AdRequest.Builder();
        Set<String> set = requestValues.current.get();
        // Each value from RequestValues is added to the request keywords. A null or empty set
        // adds nothing.
        if (set != null && set.size() > 0) {
            for (String keyword : set) {
                builder.addKeyword(keyword);
            }
        }
        // loadAd is asynchronous in the ads SDK, so the view is returned while the ad is still
        // loading.
        bannerView.loadAd(builder.build());
        return bannerView;
    }

    @Override
    public final void pause(View view) {
        if (view instanceof AdView) {
            ((AdView) view).pause();
        }
    }

    @Override
    public final void resume(View view) {
        if (view instanceof AdView) {
            ((AdView) view).resume();
        }
    }
}
