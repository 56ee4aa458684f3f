// Stand-in for the ad SDK's protobuf message the server answers a config request with.
package app.proto;

import app.message.ProtoBase;

public final class ConfigResponse extends ProtoBase {
    public static final ConfigResponse DEFAULT_INSTANCE = new ConfigResponse();
    public int bitField0;
    public ConfigSettings settings;
}
