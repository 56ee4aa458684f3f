/*
 * Accumulates active time into a session total and a persisted lifetime total. It fires one-off
 * tracker events when the lifetime total crosses five minutes and one hour. Each call measures
 * from lastTimestamp, which must already hold the previous time.
 */
package app.banner;

import app.core.BackgroundTask;
import app.core.PrefStore;
import app.core.PrefsEditor;
import app.core.TaskQueue;
import app.stats.EventTracker;

import java.util.HashSet;

public final class SessionTimer {
  public final TaskQueue stats = new TaskQueue();
  public long activeMs = 0;
  public final HashSet tags = new HashSet();
  public long sessionMs;
  public volatile boolean started;

  public volatile long totalTimeMs = -1;
  public long lastTimestamp = -1;
  public long sessionStart = -1;

  public final void updateSessionTime(long time) {
    long elapsed = time - lastTimestamp;
    sessionMs += elapsed;
    // A negative total means not yet loaded; it is read from prefs once, then kept in memory.
    if (totalTimeMs < 0) {
      totalTimeMs = RemoteConfig.prefs().getLong("sest_totta", 0);
    }
    long oldTimeMs = totalTimeMs;
    totalTimeMs += elapsed;
    // Example: an old total of 299000 plus 2000 elapsed gives 301000, firing active_5m once; later
    // calls already start above the threshold.
    if (oldTimeMs < 300000L && totalTimeMs >= 300000L) {
      EventTracker.get().track(1, "active_5m");
    }
    if (oldTimeMs < 3600000L && totalTimeMs >= 3600000L) {
      EventTracker.get().track(1, "active_1h");
    }

    // Saving runs off the calling thread, and the task reads totalTimeMs when it runs rather than
    // when it is queued.
    BackgroundTask.execute(new Runnable() {
      @Override
      public final void run() {
        PrefStore store = RemoteConfig.prefs();
        PrefsEditor editor = new PrefsEditor(store);
        editor.putLong("sest_totta", totalTimeMs);
        editor.apply();
      }
    });
    lastTimestamp = time;
  }
}
