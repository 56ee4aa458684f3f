// Stand-in for the ad SDK's link opener: opens the url in whatever handles it (market or browser).
package app.banner;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class MarketHelper {
    public static void open(Activity activity, String url, int linkType) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
    }
}
