// Stand-in for a play-services-ads internal utility (not served; obfuscated name): its call with a context, the ad
// unit and a placement string, which here only writes them to the Android log.
package e6;

import android.content.Context;
import android.util.Log;

public final class o1_2 {
    public static void i(Context context, String adUnit, String placement) {
        Log.i("Ads", context.getPackageName() + " " + adUnit + " " + placement);
    }
}
