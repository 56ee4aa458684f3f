// Stand-in for the ad SDK's remote config: holds the values the config server gave (update) and
// answers each read with its value or the caller's default.
package app.banner;

import java.util.HashMap;

import app.core.AppContext;
import app.core.PrefStore;
import app.proto.ConfigSettings;

public final class RemoteConfig {
    public static double getDouble(String key, double def) {
        return RemoteConfigHolder.getDouble(key, def);
    }

    public static int getInt(int def, String key) {
        return RemoteConfigHolder.getInt(def, key);
    }

    public static long getValue(long def, String key) {
        String value = RemoteConfigHolder.getString(key, null);
        return value == null ? def : Long.parseLong(value);
    }

    public static PrefStore prefs() {
        return RemoteConfigHolder.getPrefs();
    }

    public static final class RemoteConfigHolder {
        public static final RemoteConfigHolder INSTANCE = new RemoteConfigHolder();
        static final HashMap<String, String> values = new HashMap<>();
        static PrefStore prefs;

        public void update(ConfigSettings settings) {
            synchronized (values) {
                values.clear();
                values.putAll(settings.values);
            }
        }

        public static String getString(String key, String def) {
            synchronized (values) {
                String value = values.get(key);
                return value == null ? def : value;
            }
        }

        public static int getInt(int def, String key) {
            String value = getString(key, null);
            return value == null ? def : Integer.parseInt(value);
        }

        public static double getDouble(String key, double def) {
            String value = getString(key, null);
            return value == null ? def : Double.parseDouble(value);
        }

        /** The SDK's own preference store, opened once. */
        public static synchronized PrefStore getPrefs() {
            if (prefs == null) {
                prefs = PrefStore.open(AppContext.getAppContext(), "ab_sdk");
            }
            return prefs;
        }
    }
}
