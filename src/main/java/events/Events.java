/*
 * Keeps a process-wide tally of named events in a concurrent map and writes each occurrence to
 * logcat with its running count.
 */
package events;

import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;

/** Counts the app's own events by name (photos and videos taken). */
public final class Events {
    private static final Events INSTANCE = new Events();
    public final ConcurrentHashMap<String, Integer> counts = new ConcurrentHashMap<>();

    public static Events get() {
        return INSTANCE;
    }

    /** Counts one event; value is its measure (e.g. a video's length in ms, 0 for none). */
    public void log(int value, String name) {
        // merge inserts 1 for a new name or adds 1 atomically and returns the new count, so the
        // third "photo" logs #3.
        int count = counts.merge(name, 1, Integer::sum);
        Log.d("Events", name + " #" + count + " value=" + value);
    }
}
