// Stand-in for the ad SDK's protobuf message Alert (an overlay alert: id and url).
package app.proto;

import app.message.ProtoBase;

public final class Alert extends ProtoBase {
    public int bitField;
    public int id;
    public String url;

    public static ProtoBase.Builder<Alert> newBuilder() {
        return new ProtoBase.Builder<>(new Alert());
    }
}
