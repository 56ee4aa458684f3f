// Stand-in for play-services-ads' banner view (not served); all behaviour is in BaseBannerView.
package ads;

import android.content.Context;

public final class BannerView extends BaseBannerView {

    public BannerView(Context context) {
        super(context);
    }
}
