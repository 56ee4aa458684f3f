/*
 * Receives a refreshed value for a CachedValue. It stores the value in memory and in the cache
 * preferences along with the current time, then clears the refreshing flag so a later update can
 * start another refresh.
 */
package app.core;

public final class CacheWriteCallback implements Callback<Object> {
    public final CachedValue cacheHolder;

    public CacheWriteCallback(CachedValue cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    @Override
    public final void accept(Object obj) {
        PrefsEditor batch;
        CachedValue cachedValue = cacheHolder;
        // Locks the same monitor as CachedValue.update, so an update never sees the flag and value
        // half-written.
        synchronized (cachedValue) {
            PrefStore prefStore = Initializer.Component.forContext(Initializer.instance.cacheStore);
            batch = new PrefsEditor(prefStore);
            cachedValue.value = obj;
            cachedValue.writeValue(batch, obj);
            batch.putLong(cachedValue.timestampKey, System.currentTimeMillis());
            batch.commit();
            cachedValue.refreshing = false;
        }
    }
}
