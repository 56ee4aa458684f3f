// Stand-in for the ad SDK's event upload server link: a serial queue whose tasks "send" records by
// keeping them in sent.
package app.banner;

import java.util.ArrayList;
import java.util.List;

import app.core.TaskQueue;
import app.proto.EventRecord;

public final class EventReporter {
    static EventReporter instance;
    public final TaskQueue queue = new TaskQueue();
    public final List<EventRecord> sent = new ArrayList<>();

    public static synchronized EventReporter getInstance() {
        if (instance == null) {
            instance = new EventReporter();
        }
        return instance;
    }
}
