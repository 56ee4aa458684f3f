/*
 * Turns a provider's JSON config into an AdLoader that can build banner views. parse picks the
 * loader class from which key is present and calls configure on it before returning, so every
 * loader it returns is already configured. AdMobConfig keeps the ad unit id that configure read,
 * and both its createView and FallbackLoader's can return null, which means no banner.
 */
package admob;

import android.app.Activity;
import android.content.Context;

import app.core.UiUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Picks the loader a provider config names: "clazz" a custom event banner, "adUnitId" an AdMob banner.
 */
public final class AdConfigParser {

    public static AdLoader parse(Context context, JSONObject json) throws JSONException {
        AdLoader loader;
        // "clazz" is tested first, so a config holding both keys gets the custom event loader.
        if (json.has("clazz")) {
            loader = new CustomEventLoader(context);
        } else if (json.has("adUnitId")) {
            loader = new AdMobConfig(context);
        } else {
            throw new JSONException("No ad provider in " + json);
        }
        loader.configure(json);
        return loader;
    }

    public static final class AdMobConfig extends AdLoader {

        public String adUnitId;

        public AdMobConfig(Context context) {
            super(context);
        }

        @Override
        public void configure(JSONObject json) throws JSONException {
            this.adUnitId = json.getString("adUnitId");
        }

        @Override
        public SCMView.AdView createView(Context context, AdSize size, Runnable callback) {
            Activity activity = UiUtils.findActivity(context);
            // Without an Activity behind the context no view is built, and null is returned, the
            // same no-ad answer FallbackLoader gives.
            return activity == null ? null : new AdMobView(this, activity, size, context);
        }
    }

    /**
     * Stands in when the provider config can't be read: no ad.
     */
    public static final class FallbackLoader extends AdLoader {

        public FallbackLoader(Context context) {
            super(context);
        }

        @Override
        public SCMView.AdView createView(Context context, AdSize size, Runnable callback) {
            return null;
        }
    }
}
