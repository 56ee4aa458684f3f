// Stand-in for the ad SDK's stored event batch and its upload: flush "sends" the stored batch by
// moving it to sent.
package app.banner;

import java.util.ArrayList;
import java.util.List;

import app.proto.EventBatch;

public final class EventLog {
    static EventBatch stored;
    public static final List<EventBatch> sent = new ArrayList<>();

    public static synchronized EventBatch current() {
        return stored;
    }

    public static synchronized void save(EventBatch batch) {
        stored = batch;
    }

    public synchronized void flush(long timeoutMillis) {
        synchronized (EventLog.class) {
            if (stored != null) {
                sent.add(stored);
                stored = null;
            }
        }
    }
}
