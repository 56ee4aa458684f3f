// Stand-in for the ad SDK's protobuf envelope around an RPC request (header, method, payload).
package app.requests;

import app.message.ProtoBase;

public final class RequestEnvelope extends ProtoBase {
    public int bitField0_;
    public RequestHeader header;
    public String method;
    public ProtoBase payload;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder extends ProtoBase.Builder<RequestEnvelope> {
        Builder() {
            super(new RequestEnvelope());
        }
    }
}
