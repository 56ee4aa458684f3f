/*
 * Shows an overlay ad stored as JSON under the overlay preference. Nothing is shown when the
 * loader is disabled or the app is an instant app. An entry needs a url, and its id must be
 * greater than the stored o_last_id (default -1), so an entry without an id (-1) is not shown
 * while o_last_id is unset.
 */
package app.banner;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.BrowserCompat;
import app.core.Logger;

import org.json.JSONObject;

public final class OverlayLoader {

	public static boolean enabled = true;

	public static void showOverlay(Activity activity) {
		if (!enabled) return;

		BrowserCompat compat = BrowserCompat.getInstance();
		if (compat.isInstantApp(activity)) {
			return;
		}

		String adString = PreferenceManager.getDefaultSharedPreferences(activity).getString("overlay", null);
		if (adString == null) return;
		try {
			JSONObject object = new JSONObject(adString);
			String url = object.optString("url", null);
			int id = object.optInt("id", -1);
			if (url != null) {
				SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
				if (id > prefs.getInt("o_last_id", -1)) {
					// The listener is created once on the application context and then reused for
					// later overlays.
					if (AdRouter.listener == null) {
						AdRouter.listener = new OverlayAd(activity.getApplicationContext());
					}
					AdRouter.show(activity, url, id, AdRouter.listener);
				}
			}
		} catch (Exception e) {
			// Malformed JSON and any failure while showing are logged, not thrown.
			Logger.error("showoverlay", e);
		}
	}
}
