// Stand-in for play-services-ads' custom-event banner listener (not served): what a custom event reports back.
package mediation;

import android.view.View;

public interface BannerListener {

    void onLoaded(View view);

    /** code 0 internal error, 3 no fill */
    void onFailed(int code);

    void onAdClicked();
}
