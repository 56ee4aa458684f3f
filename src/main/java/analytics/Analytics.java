package analytics;

import android.os.Bundle;
import android.util.Log;

/** The app's analytics: named events with their parameters, handed to the tracker. */
public final class Analytics {
    public static Tracker tracker;

    private Analytics() {}

    public static synchronized void initialize() {
        if (tracker == null) {
            tracker = new Tracker();
        }
    }

    public static void ensureInitialized() {
        initialize();
    }

    /** Records events; here they go to the log under the tag "Analytics". */
    public static class Tracker {
        public void logEvent(Bundle params, String name) {
            Log.i("Analytics", name + " " + params);
        }

        /** An event with one value, e.g. ("photo_taken", "front"). */
        public void logEvent(String name, String value) {
            Bundle params = new Bundle();
            params.putString("value", value);
            logEvent(params, name);
        }
    }
}
