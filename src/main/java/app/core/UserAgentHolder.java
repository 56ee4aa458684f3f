/*
 * Holds two shared caches. The user agent cache defaults to the JVM's http.agent tagged as
 * deferred; its refresh waits 5 seconds before fetching the real value on a background task. The
 * second cache keeps the version code of com.android.vending for four hours.
 */
package app.core;

import java.util.concurrent.TimeUnit;

public final class UserAgentHolder {
    public static final UserAgentPref deferredUserAgent = new UserAgentPref(System.getProperty("http.agent") + " (deferred init)") {
        @Override
        public final void refresh(CacheWriteCallback writeCallback) {
            UserAgentTask task = new UserAgentTask(writeCallback);
            UiUtils.postDelayed(new DelayedRunnable(task), 5000);
        }
    };
    public final static TimedCache playStoreVersion = new TimedCache<>(TimeUnit.HOURS.toMillis(4), new Supplier() {
        @Override
        public final Object get() {
            // -1 when getMarketAppPackage(0L) returns null.
            return PackageHelper.getMarketAppPackage(0L) != null ? PackageUtils.getVersionCode("com.android.vending") : -1;
        }
    });
}
