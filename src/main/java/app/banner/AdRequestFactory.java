/*
 * Builds RPC calls for a service client whose requests carry a client-data header. A lazily
 * created shared instance holds one RequestBuilder. createCall passes each message and method name
 * to that builder, along with its providers encoded with a false flag. The nested builder's
 * addHeader recognises two envelope builder types. For each, it wraps the client data in a new
 * RequestHeader, stores the built header in the envelope and sets both presence bits; builders of
 * any other type are left unchanged.
 */
package app.banner;

import java.util.ArrayList;

import app.client.ServiceClient;
import app.proto.ClientData;
import app.message.ProtoBase;
import app.requests.QueryEnvelope;
import app.requests.RequestEnvelope;
import app.requests.RequestHeader;
import app.transport.RpcChannel;

public final class AdRequestFactory extends ServiceClient {
  public static AdRequestFactory instance;
  public final RequestBuilder adapter;

  /**
   * Synchronized, so threads racing through this method cannot both construct an instance.
   */
  public static synchronized AdRequestFactory getInstance() {
    if (instance == null) {
      instance = new AdRequestFactory();
    }
    return instance;
  }

  public AdRequestFactory() {
    super(ServerConfig.DEFAULT_SERVER);
    adapter = new RequestBuilder(null);
  }

  @Override
  public final RpcChannel.Call createCall(ProtoBase message, String method) {
    BaseRequestBuilder builder = adapter;
    // The providers are encoded again on every call, so each call carries their encoding as it
    // stands at that moment.
    return builder.buildCall(message, method, builder.encoder.encode(builder.providers, false));
  }

  public static final class RequestBuilder extends BaseRequestBuilder {
    public RequestBuilder(ArrayList list) {
      super(list);
    }

    @Override
    public final void addHeader(ProtoBase.Builder b, ClientData clientData) {
      if (b instanceof RequestEnvelope.Builder) {
        ProtoBase.Builder envelopeBuilder = (RequestEnvelope.Builder) b;
        ProtoBase.Builder headerBuilder = RequestHeader.newBuilder();
        // copyOnWrite runs before instance is read, so the field writes land on the builder's
        // current message.
        headerBuilder.copyOnWrite();
        RequestHeader header = (RequestHeader) headerBuilder.instance;
        header.clientData = clientData;
        // Bit 0x1 of bitField0_ records that clientData has been set.
        header.bitField0_ |= 0x1;

        envelopeBuilder.copyOnWrite();
        RequestEnvelope info = (RequestEnvelope) envelopeBuilder.instance;
        info.header = (RequestHeader) headerBuilder.build();
        // Bit 0x1 here records that the envelope's header field has been set.
        info.bitField0_ |= 0x1;
      } else if (b instanceof QueryEnvelope.Builder) {
        ProtoBase.Builder envelopeBuilder = (QueryEnvelope.Builder) b;
        ProtoBase.Builder headerBuilder = RequestHeader.newBuilder();
        headerBuilder.copyOnWrite();
        RequestHeader header = (RequestHeader) headerBuilder.instance;
        header.clientData = clientData;
        header.bitField0_ |= 0x1;

        envelopeBuilder.copyOnWrite();
        QueryEnvelope info = (QueryEnvelope) envelopeBuilder.instance;
        info.header = (RequestHeader) headerBuilder.build();
        info.bitField0_ |= 0x1;
      }
    }
  }
}
