// Stand-in for the ad SDK's protobuf header of a request envelope.
package app.requests;

import app.message.ProtoBase;
import app.proto.ClientData;

public final class RequestHeader extends ProtoBase {
    public int bitField0_;
    public ClientData clientData;

    public static ProtoBase.Builder<RequestHeader> newBuilder() {
        return new ProtoBase.Builder<>(new RequestHeader());
    }
}
