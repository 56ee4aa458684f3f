/*
 * Reads boolean switches from the default shared preferences. Each Flag pairs a preference key
 * with a fallback, and isEnabled looks the key up on every call, so a value stored later takes
 * effect at the next check.
 */
package config;

import android.preference.PreferenceManager;

import app.core.AppContext;

/** Remote switches: the update check stores each value as a string preference; the default holds until one arrives. */
public final class RemoteConfig {
    /**
     * Read under the key exit_flow, and on until a stored value says otherwise.
     */
    public static final Flag exitFlow = new Flag("exit_flow", true);

    public static final class Flag {
        public final String key;
        public final boolean defaultValue;

        public Flag(String key, boolean defaultValue) {
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public boolean isEnabled() {
            String value = PreferenceManager.getDefaultSharedPreferences(AppContext.getAppContext()).getString(key, null);
            // Only "1", or "true" in any letter case, enables the flag; "0", "yes" or an empty
            // string disable it, and a missing key gives the default.
            return value == null ? defaultValue : "1".equals(value) || Boolean.parseBoolean(value);
        }
    }
}
