// Stand-in for the ad SDK's report of an alert's outcome to its server: keeps "url:accepted".
package app.banner;

import java.util.ArrayList;
import java.util.List;

import app.proto.DialogConfig;

public final class FeedbackHelper {
    public static final List<String> recorded = new ArrayList<>();

    public static synchronized void record(DialogConfig config, boolean accepted) {
        recorded.add(config.url + ":" + accepted);
    }
}
