// Stand-in for the ad SDK's RPC transport: a call is the envelope to send to a server method.
package app.transport;

import app.message.ProtoBase;

public final class RpcChannel {
    public static final class Call {
        public final String method;
        public final ProtoBase envelope;

        public Call(String method, ProtoBase envelope) {
            this.method = method;
            this.envelope = envelope;
        }
    }
}
