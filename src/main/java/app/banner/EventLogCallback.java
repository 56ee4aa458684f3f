/*
 * Forwards each received string to the shared analytics logger, making sure analytics is
 * initialized first.
 */
package app.banner;

import app.analytics.Analytics;
import app.core.Callback;

public final class EventLogCallback implements Callback<String> {
    @Override
    public void accept(final String s) {
        Analytics.ensureInitialized();
        Analytics.instance.log(s);
    }
}
