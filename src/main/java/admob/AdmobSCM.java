/*
 * Custom banner event for the ads mediation SDK. The server parameter is parsed as JSON into an
 * AdLoader, and a LoadTask then builds the view and reports the outcome to the listener.
 */
package admob;

import android.content.Context;
import android.os.Bundle;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.json.JSONObject;

public class AdmobSCM implements CustomEventBanner {

    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size, MediationAdRequest request, Bundle bundle) {
        try {
            AdLoader loader = AdConfigParser.parse(context, new JSONObject(serverParameter));
            new LoadTask(listener, loader, context).execute(new Void[] {null});
        } catch (Exception e) {
            // Any failure to parse the parameter or build the loader reports error code 0 at once,
            // and no task is started.
            listener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
