// Stand-in for play-services-ads' banner view base (not served). No network: loadAd fills the view with a plain
// house-style box when it was given an ad unit id and a size, and leaves it empty (no fill) otherwise.
package ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class BaseBannerView extends FrameLayout {

    public String adUnitId;
    public BannerSize adSize;
    public boolean paused;

    public BaseBannerView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(BannerSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(BannerRequest request) {
        removeAllViews();
        if (TextUtils.isEmpty(adUnitId) || adSize == null || adSize.height <= 0) {
            return;
        }
        TextView ad = new TextView(getContext());
        ad.setText(request.keywords.isEmpty() ? adUnitId : adUnitId + " " + TextUtils.join(" ", request.keywords));
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        int width = adSize.width > 0 ? adSize.getWidthInPixels(getContext()) : LayoutParams.MATCH_PARENT;
        addView(ad, new LayoutParams(width, adSize.getHeightInPixels(getContext()), Gravity.CENTER));
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void destroy() {
        removeAllViews();
        adUnitId = null;
    }
}
