/*
 * Holds one value persisted in the cache preferences with a timestamp, loaded lazily and refreshed
 * asynchronously. Both get and update read the stored value on first use. update also calls
 * refresh when forced, or when the timestamp falls outside the max age, passing a
 * CacheWriteCallback that later writes the new value and time. The refreshing flag, guarded by the
 * object's monitor, stops a second refresh from starting while one is pending.
 */
package app.core;

public abstract class CachedValue<T> implements Supplier {
    public final long maxAgeMillis;
    public boolean refreshing;
    public boolean loaded;
    public T value;
    public final String timestampKey;

    public CachedValue(String key, long maxAgeMillis) {
        // The timestamp key is the given key plus "_timestamp", for example
        // cached_user_agent_timestamp.
        timestampKey = key.concat("_timestamp");
        this.maxAgeMillis = maxAgeMillis;
    }

    public static void update(CachedValue cachedValue, boolean forceRefresh) {
        synchronized (cachedValue) {
            if (!cachedValue.loaded) {
                cachedValue.loaded = true;
                cachedValue.value = cachedValue.readValue(Initializer.Component.forContext(Initializer.instance.cacheStore));
            }
            if (!cachedValue.refreshing) {
                long maxAge = cachedValue.maxAgeMillis;
                boolean reload = forceRefresh;
                if (!reload) {
                    long refreshedAt = Initializer.Component.forContext(Initializer.instance.cacheStore).getLong(cachedValue.timestampKey, 0L);
                    long currentTime = System.currentTimeMillis();
                    // Stale when the stored time is in the future or older than maxAge; a missing
                    // time reads as 0, so a value never written always reloads.
                    reload = refreshedAt > currentTime || refreshedAt < currentTime - maxAge;
                }
                if (reload) {
                    cachedValue.refreshing = true;
                    // refresh is called while holding the lock; UserAgentHolder's version only
                    // posts a delayed task.
                    cachedValue.refresh(new CacheWriteCallback(cachedValue));
                }
            }
        }
    }

    @Override
    public final synchronized T get() {
        if (!loaded) {
            loaded = true;
            value = readValue(Initializer.Component.forContext(Initializer.instance.cacheStore));
        }
        return value;
    }

    public abstract T readValue(PrefStore prefs);

    public abstract void writeValue(PrefsEditor editor, Object value);

    public abstract void refresh(CacheWriteCallback writeCallback);
}
