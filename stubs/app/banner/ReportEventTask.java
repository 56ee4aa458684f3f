// Stand-in for the ad SDK's task that uploads one event record within a timeout.
package app.banner;

import app.proto.EventRecord;

public final class ReportEventTask implements Runnable {
    final EventReporter reporter;
    final EventRecord record;
    final long timeoutMillis;

    public ReportEventTask(EventReporter reporter, EventRecord record, long timeoutMillis) {
        this.reporter = reporter;
        this.record = record;
        this.timeoutMillis = timeoutMillis;
    }

    @Override
    public void run() {
        synchronized (reporter.sent) {
            reporter.sent.add(record);
        }
    }
}
