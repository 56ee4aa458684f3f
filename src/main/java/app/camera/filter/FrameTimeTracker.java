/*
 * Keeps a rolling window of elapsed times in milliseconds; callers set startTime and then call
 * recordElapsed.
 */
package app.camera.filter;

import java.util.ArrayDeque;

/**
 * Keeps the last 20 durations measured from {@link #startTime}.
 */
public final class FrameTimeTracker {
    public final ArrayDeque<Long> times;
    public long startTime;

    public final void recordElapsed() {
        long elapsed = System.currentTimeMillis() - startTime;
        ArrayDeque<Long> arrayDeque = times;
        // At 20 entries the oldest is dropped, so after 21 calls the deque holds the durations
        // from calls 2 to 21.
        if (arrayDeque.size() >= 20) {
            arrayDeque.removeFirst();
        }
        arrayDeque.add(elapsed);
    }

    public FrameTimeTracker() {
        this.times = new ArrayDeque<Long>(20);
    }
}
