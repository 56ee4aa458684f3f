// Stand-in for the ad SDK's protobuf message for one counted event (name, value).
package app.proto;

import app.message.ProtoBase;

public final class Event extends ProtoBase {
    public int bitField;
    public String name;
    public int value;

    public static ProtoBase.Builder<Event> newBuilder() {
        return new ProtoBase.Builder<>(new Event());
    }
}
