/*
 * Holds analytics events until start is called, then delivers them to every registered tracker.
 * The trackers set doubles as the lock for logEvent and start, so no event slips between flushing
 * the backlog and setting started. Once started it stays started, and delivery follows
 * registration order because the set is linked.
 */
package analytics;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/** The registered trackers and the user properties collected for them; events wait until start(). */
public final class TrackerRegistry {
    public static final Set<Tracker> trackers = new LinkedHashSet<>();
    public static boolean loggingEnabled;
    public static final LinkedHashMap<String, String> params = new LinkedHashMap<>();
    /**
     * Each entry is {Bundle, event name}; start casts them back in that order.
     */
    private static final List<Object[]> pending = new ArrayList<>();
    private static boolean started;

    public static void logEvent(Bundle params, String event) {
        synchronized (trackers) {
            if (!started) {
                pending.add(new Object[]{params, event});
                return;
            }
            for (Tracker tracker : trackers) {
                tracker.logEvent(params, event);
            }
        }
    }

    /** Opens the registry: the events logged so far go to the trackers, later ones straight through. */
    public static void start() {
        synchronized (trackers) {
            // Set before flushing, so an event logged from inside a tracker during the flush is
            // delivered directly instead of being added to the list being iterated.
            started = true;
            for (Object[] event : pending) {
                for (Tracker tracker : trackers) {
                    tracker.logEvent((Bundle) event[0], (String) event[1]);
                }
            }
            pending.clear();
        }
    }
}
