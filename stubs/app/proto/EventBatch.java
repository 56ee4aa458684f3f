// Stand-in for the ad SDK's protobuf message batching events for upload.
package app.proto;

import java.util.ArrayList;
import java.util.List;

import app.message.ProtoBase;

public final class EventBatch extends ProtoBase {
    public List<Event> events = new ArrayList<>();

    public static ProtoBase.Builder<EventBatch> newBuilder() {
        return new ProtoBase.Builder<>(new EventBatch());
    }
}
