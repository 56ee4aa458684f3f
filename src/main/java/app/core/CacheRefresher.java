/*
 * Runnable that triggers a non-forced update of one CachedValue, which refreshes only if its
 * stored timestamp is stale.
 */
package app.core;

public final class CacheRefresher implements Runnable {
    public final CachedValue cacheHolder;

    public CacheRefresher(CachedValue cacheHolder) {
        this.cacheHolder = cacheHolder;
    }

    @Override
    public final void run() {
        CachedValue.update(cacheHolder, false);
    }
}
