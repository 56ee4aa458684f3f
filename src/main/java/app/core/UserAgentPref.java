/*
 * CachedValue of a String stored under cached_user_agent with a 24-hour max age; subclasses supply
 * only refresh.
 */
package app.core;

public abstract class UserAgentPref extends CachedValue {
    public final String defaultValue;
    public final String key;

    public UserAgentPref(String defaultValue) {
        super("cached_user_agent", 24 * 60 * 60 * 1000);
        this.defaultValue = defaultValue;
        this.key = "cached_user_agent";
    }

    @Override
    public final Object readValue(PrefStore prefStore) {
        // The default is returned when nothing has been stored yet.
        return prefStore.getString(this.key, this.defaultValue);
    }

    @Override
    public final void writeValue(PrefsEditor prefsEditor, Object obj) {
        prefsEditor.putString(this.key, (String) obj);
    }
}
