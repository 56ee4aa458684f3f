// Stand-in for play-services-ads' BaseAdView, the banner view base (not served). No network: loadAd fills the view
// with a plain house-style box when it was given an ad unit id and a size, and leaves it empty (no fill) otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.Set;

public class BaseAdView extends FrameLayout {

    private String adUnitId;
    private AdSize adSize;
    public boolean paused;

    public BaseAdView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * The id can be set again here; the library throws IllegalStateException on a second call.
     */
    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest request) {
        removeAllViews();
        // An unset ad unit id or size leaves the view empty here; the library's loadAd throws
        // IllegalStateException instead.
        if (TextUtils.isEmpty(adUnitId) || adSize == null || adSize.getHeight() <= 0) {
            return;
        }
        TextView ad = new TextView(getContext());
        Set<String> keywords = request.getKeywords();
        ad.setText(keywords.isEmpty() ? adUnitId : adUnitId + " " + TextUtils.join(" ", keywords));
        ad.setGravity(Gravity.CENTER);
        ad.setTextColor(Color.WHITE);
        ad.setBackgroundColor(Color.DKGRAY);
        int width = adSize.getWidth() > 0 ? adSize.getWidthInPixels(getContext()) : LayoutParams.MATCH_PARENT;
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
