// Stand-in for the ad SDK's banner sample report to its server: keeps each report in sent.
package app.banner;

import java.util.ArrayList;
import java.util.List;

public final class SampleReporter {
    public static final SampleReporter INSTANCE = new SampleReporter();
    public final List<String> sent = new ArrayList<>();

    public synchronized void report(String sample, String tag) {
        sent.add(tag + ":" + sample);
    }
}
