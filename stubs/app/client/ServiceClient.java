// Stand-in for the ad SDK's RPC client base: it knows its server and turns a message into a call.
package app.client;

import app.message.ProtoBase;
import app.transport.RpcChannel;

public abstract class ServiceClient {
    public final String server;

    protected ServiceClient(String server) {
        this.server = server;
    }

    public abstract RpcChannel.Call createCall(ProtoBase message, String method);
}
