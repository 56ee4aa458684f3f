package admob;

import android.content.Context;
import android.os.Bundle;

import ads.BannerSize;

import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;

import mediation.BannerListener;

import org.json.JSONObject;

import requests.MediationRequest;

/**
 * The server parameter string is parsed as a JSON ad config, and loading runs in a LoadTask.
 */
public class AdmobSCM implements CustomEventBanner {

    @Override
    public void requestBannerAd(Context context, BannerListener listener, String str, BannerSize size, MediationRequest request, Bundle bundle) {
        try {
            AdLoader loader = AdConfigParser.parse(context, new JSONObject(str));
            new LoadTask(listener, loader, context).execute(new Void[] {null});
        } catch (Exception e) {
            // Any failure, such as invalid JSON or an unknown config, reports code 0 to the
            // listener.
            listener.onFailed(0);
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
