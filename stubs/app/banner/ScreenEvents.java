// Stand-in for the ad SDK's report of an ad screen's state to its server: keeps "aid:STATE".
package app.banner;

import java.util.ArrayList;
import java.util.List;

public final class ScreenEvents {
    public static final List<String> reported = new ArrayList<>();

    public enum ScreenState {
        CREATED, CREATION_FAILED, DISMISSED
    }

    public static synchronized void report(int aid, ScreenState state) {
        reported.add(aid + ":" + state);
    }
}
