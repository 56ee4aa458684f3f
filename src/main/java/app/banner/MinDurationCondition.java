/*
 * Accepts an interstitial event only when the threshold is at least the event's comeback interval,
 * with that interval floored at 5000 ms.
 */
package app.banner;

import app.proto.InterstitialEvent;

public final class MinDurationCondition implements InterstitialManager.EventFilter {
    public final long thresholdMillis;

    public MinDurationCondition(final long minDuration) {
        this.thresholdMillis = minDuration;
    }

    @Override
    public boolean accept(final InterstitialEvent event) {
        // Example: an interval of 2000 rises to 5000, so a 4000 threshold rejects. When the
        // trigger case is not 2, the default instance's interval is used, still floored.
        final long durationMs = Math.max((event.triggerCase == 2 ? (InterstitialEvent.UserComebackTrigger) event.trigger : InterstitialEvent.UserComebackTrigger.DEFAULT_INSTANCE).intervalMillis, 5000L);

        return thresholdMillis >= durationMs;
    }
}
