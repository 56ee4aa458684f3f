/*
 * Holds per-activity lifecycle state for BaseActivity: the listener set, the restarter, the
 * created flag and weak references to shown dialogs. It also keeps process-wide statics for
 * session timing and one-time flags. BaseActivity's callbacks read and change these fields
 * directly, and getListeners hands out snapshots so the set can change during notification.
 * buildUrl joins the AnalyticsParams map onto a base URL as a query string.
 */
package app.core;

import android.app.Activity;
import android.app.AlertDialog;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import restart.ActivityRestarter;

/**
 * Holds the lifecycle listeners of an activity together with the state used by its lifecycle
 * callbacks.
 */
public final class LifecycleHelper<T extends Activity & KeyHandler> {
  public static interface LifecycleListener {
    void onStart();

    void onStop();

    void onActivityResult();

    void onSaveState();

    void onDestroy();

    void onPause();

    void onResume();
  }

  /**
   * An adapter for {@link LifecycleListener} with empty implementations of every callback except
   * {@link LifecycleListener#onPause()} and {@link LifecycleListener#onResume()}.
   */
  public abstract static class LifecycleAdapter implements LifecycleListener {
    @Override
    public final void onStart() {
    }

    @Override
    public final void onStop() {
    }

    @Override
    public final void onActivityResult() {
    }

    @Override
    public final void onSaveState() {
    }

    @Override
    public final void onDestroy() {
    }
  }

  public final boolean active;
  /**
   * Duplicate listeners collapse, and the order in which listeners are notified is unspecified.
   */
  public final HashSet listeners = new HashSet();
  public final T activity;
  public ActivityRestarter restarter;
  public boolean created;
  public ArrayList dialogRefs;

  public LifecycleHelper(T activity) {
    this.active = true;
    this.activity = activity;
  }

  public static String buildUrl(String path) {
    StringBuilder sb = new StringBuilder("https://www.appvendor.example/mobile/");
    sb.append(path);
    // The first entry is joined with '?' and the rest with '&'; for example, entries a=1 and b=2
    // give path?a=1&b=2. Entry order follows HashMap iteration.
    char c = '?';
    for (Map.Entry entry : (Set<Map.Entry>) AnalyticsParams.buildParams().entrySet()) {
      sb.append(c);
      sb.append((String) entry.getKey());
      sb.append("=");
      sb.append((String) entry.getValue());
      c = '&';
    }
    return sb.toString();
  }

  /**
   * Returns a copy of the set of listeners.
   */
  public final Collection getListeners() {
    HashSet hashSet = this.listeners;
    if (hashSet.isEmpty()) {
      // An empty set returns the shared immutable empty list without allocating a copy.
      return Collections.emptyList();
    }
    return new HashSet(hashSet);
  }

  public final void showOutdatedDialog() {
    ForceUpgradeClickListener forceUpgradeClickListener = new ForceUpgradeClickListener(this);
    FinishClickListener finishClickListener = new FinishClickListener(this);
    AlertDialog dialog =
        new AlertDialog.Builder(activity)
            .setMessage("This app is outdated. Please update to the latest version.")
            .setPositiveButton("Go to market page now", forceUpgradeClickListener)
            .setNegativeButton("Quit", finishClickListener).setCancelable(false).create();
    // If the activity is not between onCreate and onDestroy, the dialog is built but neither
    // tracked nor shown.
    if (this.created) {
      if (dialogRefs == null) {
        dialogRefs = new ArrayList();
      }
      dialogRefs.add(new WeakReference(dialog));
      dialog.show();
    }
  }

  public static long lastActivity;
  public static long sessionStart;
  public static boolean asyncTaskLoaded;
  public static boolean outdatedShown;
  public static String footer = "";

  /**
   * Starts a new session when more than 30 minutes have passed since the last activity.
   */
  public static void trackSession() {
    long currentTimeMillis = System.currentTimeMillis();
    // Clamping with min keeps stored times from lying in the future. On the first call both are 0,
    // so now is far past 0 plus 30 minutes and a session starts at now.
    sessionStart = Math.min(currentTimeMillis, sessionStart);
    lastActivity = Math.min(currentTimeMillis, lastActivity);
    // 1800000 ms is 30 minutes of inactivity.
    if (currentTimeMillis > lastActivity + 1800000) {
      sessionStart = currentTimeMillis;
    }
    lastActivity = currentTimeMillis;
  }

}
