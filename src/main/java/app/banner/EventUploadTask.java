package app.banner;

import app.proto.Event;
import app.proto.EventBatch;

/**
 * Appends one named event with its value to the stored batch, saves the batch, then flushes the
 * log with a 10000 ms timeout.
 */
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
        v9.l_2.a_2 event = Event.newBuilder();
        event.j();
        Event message = (Event) event.d;
        message.getClass();
        String str = this.eventName;
        str.getClass();
        message.bitField |= 4;
        message.name = str;
        event.j();
        Event message2 = (Event) event.d;
        message2.bitField |= 2;
        message2.value = this.eventValue;
        EventLog log = this.log;
        log.getClass();
        v9.l_2 current = EventLog.current();
        v9.l_2.a_2 batch;
        // Without a stored batch a new one is started. Otherwise the builder comes from the
        // current batch, so earlier events are kept.
        if (current == null) {
            batch = EventBatch.newBuilder();
        } else {
            batch = (EventBatch.Builder) current.v();
        }
        batch.j();
        EventBatch batchMessage = (EventBatch) batch.d;
        v9.n_2.e_2<Event> events = batchMessage.events;
        if (!((v9.c_2) events).c) {
            batchMessage.events = v9.l_2.q(events);
        }
        batchMessage.events.add((Event) event.h());
        // The batch is saved before the flush, so the flush runs after the new event is stored.
        EventLog.save((EventBatch) batch.h());
        log.flush(timeoutMillis);
    }
}
