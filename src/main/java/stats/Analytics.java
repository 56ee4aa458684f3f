/*
 * Packs action, label and value into a new Bundle on each call and passes it to
 * TrackerRegistry.logEvent, with the category as the event name.
 */
package stats;

import android.os.Bundle;

import analytics.TrackerRegistry;

/** Category/action/label events, logged through the tracker registry under their category. */
public final class Analytics {
    public static void trackEvent(long value, String category, String action, String label) {
        Bundle params = new Bundle();
        params.putString("action", action);
        params.putString("label", label);
        params.putLong("value", value);
        TrackerRegistry.logEvent(params, category);
    }
}
