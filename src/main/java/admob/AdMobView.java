package admob;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import ads.BannerRequest;
import ads.BannerSize;
import ads.BannerView;
import ads.BaseBannerView;

import com.appbrain.mediation.AdMobAppBrainBannerAdapter;

import app.dispatch.DpUtil;

import java.util.Set;

import support.RequestValues;

/**
 * Each getView call creates and loads a new banner. destroy, pause and resume act only on
 * BannerView views.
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

    @Override // admob.SCMView.AdView
    public final void destroy(View view) {
        if (view instanceof BannerView) {
            BannerView bannerView = (BannerView) view;
            bannerView.removeAllViews();
            bannerView.destroy();
        }
    }

    @Override // admob.SCMView.AdView
    public final View getView() {
        int widthDp;
        int heightDp;
        BaseBannerView bannerView = new BannerView(this.activity);
        bannerView.setAdUnitId(this.config.adUnitId);
        // A non-positive width or height uses the adapter's computed size instead.
        if (this.adSize.width <= 0 || this.adSize.height <= 0) {
            bannerView.setAdSize(AdMobAppBrainBannerAdapter.calcAdSize(this.context));
        } else {
            Object preset = BannerSize.PRESET;
            float width = this.adSize.width;
            // Converts pixels to dp. For example, 320 px at density 2.0 gives 160 dp.
            int round = Math.round(width / DpUtil.density);
            // A non-zero pixel size never rounds down to zero dp.
            if (round == 0) {
                // The sign is kept, so 0.4 px gives 1 dp and exactly 0 stays 0.
                widthDp = width > 0.0f ? 1 : width < 0.0f ? -1 : 0;
            } else {
                widthDp = round;
            }
            float height = this.adSize.height;
            int round2 = Math.round(height / DpUtil.density);
            // Same rounding rule as the width.
            if (round2 == 0) {
                heightDp = height > 0.0f ? 1 : height < 0.0f ? -1 : 0;
            } else {
                heightDp = round2;
            }
            bannerView.setAdSize(new BannerSize(widthDp, heightDp));
        }
        RequestValues requestValues = RequestValues.INSTANCE;
        BannerRequest.Builder builder = new BannerRequest.Builder();
        Set<String> set = requestValues.current.get();
        // Each value from RequestValues is added to the request parameters. A null or empty set
        // adds nothing.
        if (set != null && set.size() > 0) {
            for (String str : set) {
                builder.parameters.values.add(str);
            }
        }
        // Loading starts before the view is returned and attached.
        bannerView.loadAd(new BannerRequest(builder));
        return bannerView;
    }

    @Override // admob.SCMView.AdView
    public final void pause(View view) {
        if (view instanceof BannerView) {
            ((BannerView) view).pause();
        }
    }

    @Override // admob.SCMView.AdView
    public final void resume(View view) {
        if (view instanceof BannerView) {
            ((BannerView) view).resume();
        }
    }
}
