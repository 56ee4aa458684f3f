// Stand-in for the ad SDK's protobuf message holding the remote interstitial rules ("actintevts").
package app.proto;

import java.util.ArrayList;
import java.util.List;

import app.message.ProtoBase;

public final class InterstitialEventList1 extends ProtoBase {
    public static final InterstitialEventList1 DEFAULT_INSTANCE = new InterstitialEventList1();
    public List<InterstitialEvent> events = new ArrayList<>();
}
