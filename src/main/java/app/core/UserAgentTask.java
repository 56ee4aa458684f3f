/*
 * Fetches the user agent through the shared BrowserCompat instance and passes it to the callback,
 * which stores it with its timestamp.
 */
package app.core;

public final class UserAgentTask implements Runnable {
    public final Callback callback;

    public UserAgentTask(CacheWriteCallback callback) {
        this.callback = callback;
    }

    @Override
    public final void run() {
        String userAgent = BrowserCompat.getInstance().getUserAgent(AppContext.getAppContext());
        callback.accept(userAgent);
    }
}
