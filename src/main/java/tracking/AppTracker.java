/*
 * Adapts analytics.Tracker to Firebase Analytics. Properties become user properties, and events
 * are forwarded with the name and the Bundle swapped into Firebase's argument order.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** The app's analytics tracker: hands properties and events to Firebase Analytics. */
public final class AppTracker implements analytics.Tracker {
    /**
     * Static slot for the tracker in use; nothing here assigns it.
     */
    public static analytics.Tracker instance;
    private final FirebaseAnalytics firebase;

    public AppTracker(Context context) {
        firebase = FirebaseAnalytics.getInstance(context);
    }

    @Override
    public void setProperty(String name, String value) {
        firebase.setUserProperty(name, value);
    }

    @Override
    public void logEvent(Bundle params, String event) {
        firebase.logEvent(event, params);
    }
}
