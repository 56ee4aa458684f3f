// Stand-in for a play-services-ads internal class (not served; obfuscated name): holds in j the log that step
// latencies are reported to; j keeps each report.
package a6;

import java.util.ArrayList;
import java.util.List;

public class h_2 {
    public final LatencyLog j = new LatencyLog();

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
