// Stand-in for the ad SDK's protobuf message of remote config values (key to value).
package app.proto;

import java.util.HashMap;

import app.message.ProtoBase;

public final class ConfigSettings extends ProtoBase {
    public static final ConfigSettings DEFAULT_INSTANCE = new ConfigSettings();
    public HashMap<String, String> values = new HashMap<>();
}
