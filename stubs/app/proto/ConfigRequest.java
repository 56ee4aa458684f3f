// Stand-in for the ad SDK's protobuf message asking the server for remote config.
package app.proto;

import app.message.ProtoBase;

public final class ConfigRequest extends ProtoBase {
    public String packageName;
}
