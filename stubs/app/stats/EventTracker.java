// Stand-in for the ad SDK's event counter upload: keeps each tracked event in tracked.
package app.stats;

import java.util.ArrayList;
import java.util.List;

public final class EventTracker {
    static final EventTracker INSTANCE = new EventTracker();
    public final List<String> tracked = new ArrayList<>();

    public static EventTracker get() {
        return INSTANCE;
    }

    public synchronized void track(int count, String name) {
        tracked.add(name);
    }
}
