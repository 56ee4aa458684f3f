// Stand-in for the ad SDK's protobuf message describing the client (the ad providers it carries).
package app.proto;

import java.util.ArrayList;

import app.message.ProtoBase;

public final class ClientData extends ProtoBase {
    public ArrayList<String> providers = new ArrayList<>();
}
