// Stand-in for the ad SDK's protobuf message holding the remote interstitial rules ("actintevts").
package app.proto;

import java.util.ArrayList;
import java.util.List;

import app.message.ProtoBase;

public final class InterstitialEventList extends ProtoBase {
    public static final InterstitialEventList DEFAULT_INSTANCE = new InterstitialEventList();
    public List<InterstitialEvent> events = new ArrayList<>();
}
