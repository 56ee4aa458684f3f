// Stand-in for the ad SDK's request builder: encodes the providers into client data and wraps a
// message in a request envelope that gets the client-data header.
package app.banner;

import java.util.ArrayList;

import app.message.ProtoBase;
import app.proto.ClientData;
import app.requests.RequestEnvelope;
import app.transport.RpcChannel;

public abstract class BaseRequestBuilder {
    public final ArrayList providers;
    public final Encoder encoder = new Encoder();

    protected BaseRequestBuilder(ArrayList providers) {
        this.providers = providers;
    }

    public abstract void addHeader(ProtoBase.Builder builder, ClientData clientData);

    public final RpcChannel.Call buildCall(ProtoBase message, String method, ClientData clientData) {
        RequestEnvelope.Builder builder = RequestEnvelope.newBuilder();
        builder.copyOnWrite();
        builder.instance.method = method;
        builder.instance.payload = message;
        addHeader(builder, clientData);
        return new RpcChannel.Call(method, builder.build());
    }

    public static final class Encoder {
        /** A null list encodes as no providers. */
        public ClientData encode(ArrayList providers, boolean compact) {
            ClientData data = new ClientData();
            if (providers != null) {
                for (Object provider : providers) {
                    data.providers.add(String.valueOf(provider));
                }
            }
            return data;
        }
    }
}
