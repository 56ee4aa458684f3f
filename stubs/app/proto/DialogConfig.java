// Stand-in for the ad SDK's protobuf message for an alert dialog's action (url, actionType).
package app.proto;

import app.message.ProtoBase;

public final class DialogConfig extends ProtoBase {
    public String url;
    public int actionType;
}
