// Stand-in for a play-services-ads internal class (not served): holds in latencyLog the log that step latencies are
// reported to; the log keeps each report.
package com.google.android.gms.internal.ads;

import java.util.ArrayList;
import java.util.List;

public class LatencyLogHolder {
    public final LatencyLog latencyLog = new LatencyLog();

    public static final class LatencyLog {
        public final List<String> entries = new ArrayList<>();

        public void zzd(int event, long millis) {
            entries.add(event + ":" + millis);
        }

        public void zze(int event, long millis, String detail) {
            entries.add(event + ":" + millis + ":" + detail);
        }
    }
}
