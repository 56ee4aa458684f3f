package app.banner;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import app.ads.AdOptions;
import app.ads.DisplayMode;
import app.ads.InterstitialAd;
import app.message.ProtoBase;
import app.proto.Alert;
import app.proto.OpenMode;

public final class AdRouter {
    public static OverlayAd listener;

    public static void show(Activity activity, String adUrl, int adId, OverlayAd overlayAd) {
        String configId;
        if (adUrl.startsWith("interstitial://")) {
            configId = adUrl.substring(15);
            AdOptions options = new AdOptions();
            InterstitialAd interstitialAd = new InterstitialAd(options);
            options.setAdId(configId);
            // The skip rate comes from remote config under "iskip" and falls back to 0.0 when it
            // is absent.
            double skipRate = RemoteConfig.getDouble("iskip", 0.0d);
            ((InterstitialBuilder) interstitialAd.controller.get()).show(activity, null, skipRate, null);
        } else if (adUrl.startsWith("offerwall://")) {
            configId = adUrl.substring(12);
            AdOptions offerwallOptions = new AdOptions();
            offerwallOptions.setAdId(configId);
            offerwallOptions.displayMode = DisplayMode.OFFERWALL;
            OfferwallLauncher.launch(activity, new OfferwallLauncher.Request(new OfferwallConfig(offerwallOptions), OpenMode.DIRECT));
        } else {
            ProtoBase.Builder builder = Alert.newBuilder();
            builder.copyOnWrite();
            Alert alert = (Alert) builder.instance;
            // Each field write first calls copyOnWrite and then sets a presence bit: 16 marks the
            // url as set and 1 marks the id.
            alert.bitField |= 16;
            alert.url = adUrl;
            builder.copyOnWrite();
            alert = (Alert) builder.instance;
            alert.bitField |= 1;
            alert.id = adId;
            Alert builtAlert = (Alert) builder.build();
            // Show the alert once the main thread is idle
            Looper.myQueue().addIdleHandler(new AlertIdleHandler(activity, builtAlert, overlayAd));
            return;
        }
        saveLastId(activity, adId);
    }

    /**
     * Keeps the highest id seen in "o_last_id", so the stored value never goes down. The default
     * is -1, so the first id of 0 or more is stored; with 5 stored, a call with 3 changes nothing
     * and a call with 7 stores 7.
     */
    public static void saveLastId(Context context, int i) {
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (i > defaultSharedPreferences.getInt("o_last_id", -1)) {
            SharedPreferences.Editor editor = defaultSharedPreferences.edit();
            editor.putInt("o_last_id", i);
            editor.apply();
        }
    }
}
