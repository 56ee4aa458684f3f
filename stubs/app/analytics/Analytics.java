// Stand-in for the ad SDK's analytics server: keeps each logged line and event in logged.
package app.analytics;

import java.util.ArrayList;
import java.util.List;

public final class Analytics {
    public static Analytics instance;
    public static final List<String> logged = new ArrayList<>();

    public static synchronized void ensureInitialized() {
        if (instance == null) {
            instance = new Analytics();
        }
    }

    public void log(String line) {
        synchronized (logged) {
            logged.add(line);
        }
    }

    public static void logEvent(long value, String category, String action, String label) {
        ensureInitialized();
        instance.log(category + "/" + action + "/" + label + "=" + value);
    }
}
