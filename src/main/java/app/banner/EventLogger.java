/*
 * Turns an event type and data string into an EventRecord and hands it to EventReporter. Nothing
 * is recorded while the SDK is disabled or remote config sets "convoff". The data is trimmed to 20
 * characters, stamped with the current wall-clock time, and posted as a ReportEventTask to the
 * reporter's queue instead of being sent inline.
 */
package app.banner;

import app.ads.EventSink;
import app.proto.EventRecord;

public final class EventLogger implements EventSink {
    /**
     * Created lazily by the synchronized getInstance, so concurrent first calls share one object.
     */
    public static EventLogger instance;

    public static synchronized EventLogger getInstance() {
        if (instance == null) {
            instance = new EventLogger();
        }
        return instance;
    }

    @Override
    public final void logEvent(int type, String data) {
        // "convoff" defaults to 0, so events are logged unless remote config sets it to any other
        // value.
        if (!Sdk.instance.isEnabled() || RemoteConfig.getInt(0, "convoff") != 0) {
            return;
        }
        // Only the first 20 characters are reported
        if (data != null && data.length() > 20) {
            // For example, a 25-character string keeps its first 20 characters; null is passed
            // through unchanged.
            data = data.substring(0, 20);
        }
        EventRecord.Builder builder = EventRecord.newBuilder();
        long currentTimeMillis = System.currentTimeMillis();
        builder.copyOnWrite();
        EventRecord record = builder.instance;
        // Presence bits: 4 marks the timestamp as set and 2 marks the type.
        record.bitField |= 4;
        record.timestamp = currentTimeMillis;
        builder.setData(data);
        builder.copyOnWrite();
        record = builder.instance;
        record.bitField |= 2;
        record.type = type;
        EventRecord builtRecord = builder.build();
        EventReporter reporter = EventReporter.getInstance();
        reporter.queue.post(new ReportEventTask(reporter, builtRecord, 10000L));
    }
}
