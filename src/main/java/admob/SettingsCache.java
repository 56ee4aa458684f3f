/*
 * Process-wide store for the slot settings and provider loaders shared by SCMView instances.
 * Entries are keyed by preference key and stamped with one lastFetchTime. The static helpers read
 * a config string from preferences or manifest meta-data and convert JSON dimensions from dp to
 * pixels.
 */
package admob;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import app.core.PackageHelper;

import app.dispatch.DpUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsCache {

    public static final SettingsCache DEFAULT = new SettingsCache();

    /**
     * Epoch milliseconds of the last fetch, or 0 before the first one.
     */
    public long lastFetchTime;

    /**
     * Maps settingsKey to SizeConfig and providerKey to AdLoader. The maps are raw, so readers
     * cast what they get.
     */
    public final HashMap settings = new HashMap();
    public final HashMap providers = new HashMap();

    public static final class SizeConfig {

        public final int width;
        public final int height;
        /**
         * Delay in milliseconds before the shown ad is replaced. The sizes and margins are in
         * pixels.
         */
        public final long refreshMs;
        public final int marginBottom;
        public final int marginTop;

        public SizeConfig(int width, int height, int marginTop, long refreshMs, int marginBottom) {
            this.refreshMs = refreshMs;
            this.width = width;
            this.height = height;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
        }
    }

    // Reads a config value from the default preferences, falling back to the manifest meta-data
    // and then to the base key's meta-data.
    public static String readConfigString(Context context, String key, String defKey) {
        String string = PreferenceManager.getDefaultSharedPreferences(context).getString(key, null);
        if (string == null) {
            PackageManager manager = PackageHelper.getPackageManager();
            try {
                ApplicationInfo applicationInfo = manager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                string = applicationInfo.metaData.getString(key);
                // A suffixed key falls back to its base. For example, "scmset_top" with no value
                // of its own reads "scmset", while "scmset" itself is not looked up twice.
                if (string == null && !key.equals(defKey) && key.startsWith(defKey)) {
                    string = applicationInfo.metaData.getString(defKey);
                }
            } catch (Exception e) {
                // An unknown package or a missing meta-data bundle returns whatever was found so
                // far, which may be null.
                return string;
            }
        }
        return string;
    }

    public static int readDimension(JSONObject object, String key) throws JSONException {
        if (object.has(key)) {
            // The value is read in dp and returned in pixels. A missing key gives 0, and a
            // non-integer value throws.
            return DpUtil.dpToPx(object.getInt(key));
        }
        return 0;
    }
}
