/*
 * Builds the app-open ad manager from the application context and the ad unit id in the string
 * resources, and keeps it in a static field for the life of the process.
 */
package appkit;

import android.app.Application;
import android.content.Context;

import com.briralix.ads.AdmobOpenAds;
import com.zalnonex.camerafx2.R;

/**
 * Ad start-up, called once from the application's onCreate.
 */
public final class BannerAds {

    /**
     * Stays null until initialize runs.
     */
    public static AdmobOpenAds openAds;

    public static void initialize(Context context) {
        Application application = (Application) context.getApplicationContext();
        openAds = new AdmobOpenAds(application, application.getString(R.string.admob_app_open));
    }
}
