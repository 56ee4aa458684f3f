/*
 * Records one named event with an integer value and then pushes stored events out. run builds an
 * Event message and appends it to the batch EventLog currently holds, or to a fresh batch when
 * none is stored. It saves that batch back and asks the log to flush within a 10-second timeout.
 */
package app.banner;

import java.util.List;

import app.message.ProtoBase;
import app.proto.Event;
import app.proto.EventBatch;

public final class EventUploadTask implements Runnable {
    public final EventLog log;
    public final String eventName;
    public final int eventValue;
    public final long timeoutMillis;

    public EventUploadTask(EventLog log, String eventName, int eventValue) {
        this.log = log;
        this.eventName = eventName;
        this.eventValue = eventValue;
        this.timeoutMillis = 10000;
    }

    @Override
    public final void run() {
        ProtoBase.Builder event = Event.newBuilder();
        // Each copyOnWrite comes before writing to instance, so the builder edits its own message
        // rather than a shared one.
        event.copyOnWrite();
        Event message = (Event) event.instance;
        String str = this.eventName;
        // Throws NullPointerException here when eventName is null, before anything is stored.
        str.getClass();
        message.bitField |= 4;
        message.name = str;
        event.copyOnWrite();
        message = (Event) event.instance;
        message.bitField |= 2;
        message.value = this.eventValue;
        EventLog log = this.log;
        log.getClass();
        EventBatch current = EventLog.current();
        ProtoBase.Builder batch;
        if (current == null) {
            batch = EventBatch.newBuilder();
        } else {
            batch = current.toBuilder();
        }
        batch.copyOnWrite();
        EventBatch batchMessage = (EventBatch) batch.instance;
        List<Event> events = batchMessage.events;
        // The stored batch's list may be immutable, so it is copied before the add.
        if (!ProtoBase.isMutable(events)) {
            batchMessage.events = ProtoBase.mutableCopy(events);
        }
        batchMessage.events.add((Event) event.build());
        // Saving before flushing means the new event is part of whatever the flush sends.
        EventLog.save((EventBatch) batch.build());
        log.flush(timeoutMillis);
    }
}
