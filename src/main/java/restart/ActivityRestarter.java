/*
 * Pairs an activity with a pending-change code. Nothing here acts on the code.
 */
package restart;

import android.app.Activity;

/**
 * Records a change that needs the activity relaunched; BaseActivity.onResume relaunches while
 * pendingChange is not -1.
 */
public final class ActivityRestarter {
  public final Activity activity;
  /** -1 means no pending change. */
  public int pendingChange = -1;

  public ActivityRestarter(Activity activity) {
    this.activity = activity;
  }
}
