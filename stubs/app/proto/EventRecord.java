// Stand-in for the ad SDK's protobuf message for one logged conversion event.
package app.proto;

import app.message.ProtoBase;

public final class EventRecord extends ProtoBase {
    public int bitField;
    public long timestamp;
    public int type;
    public String data;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ProtoBase.Builder<EventRecord> {
        Builder() {
            super(new EventRecord());
        }

        public Builder setData(String data) {
            copyOnWrite();
            instance.bitField |= 1;
            instance.data = data;
            return this;
        }
    }
}
