/*
 * Memoizes a Supplier's result for maxAgeMillis, measured on the elapsed-realtime clock so
 * wall-clock changes don't affect expiry. Both methods lock the object, and the supplier is called
 * while the lock is held.
 */
package app.core;

import android.os.SystemClock;

public final class TimedCache<T> implements Supplier {
    public T cachedValue;
    public final Supplier<T> supplier;
    /**
     * Long.MIN_VALUE makes the first get always call the supplier.
     */
    public long lastUpdate = Long.MIN_VALUE;
    public final long maxAgeMillis;

    public TimedCache(long maxAgeMillis, Supplier<T> supplier) {
        this.maxAgeMillis = maxAgeMillis;
        this.supplier = supplier;
    }

    public final synchronized void refreshIfStale() {
        long elapsedTime = SystemClock.elapsedRealtime();
        // Example: with a 4 h max age and the last update at 10 h of uptime, the value is fetched
        // again only once elapsed time passes 14 h.
        if (lastUpdate < elapsedTime - this.maxAgeMillis) {
            lastUpdate = elapsedTime;
            cachedValue = this.supplier.get();
        }
    }

    @Override
    public final synchronized T get() {
        refreshIfStale();
        return cachedValue;
    }
}
