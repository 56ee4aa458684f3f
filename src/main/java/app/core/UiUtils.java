/*
 * Main-thread helpers built on one static Handler bound to the main looper, plus checks on
 * activity state, screen size class and context unwrapping.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;

public final class UiUtils {
  public static Handler mainHandler = new Handler(Looper.getMainLooper());
  public static final Counter lock = new Counter();

  /**
   * An activity that is only changing configuration, for example rotating, also counts as gone.
   */
  public static boolean isActivityGone(Activity activity) {
    if (activity.isDestroyed()) {
      return true;
    }
    if (activity.isChangingConfigurations()) {
      return true;
    }
    return activity.isFinishing();
  }

  /**
   * Returns whether the screen size class is large or extra large.
   */
  public static boolean isLargeScreen(Context context) {
    // Only the size bits of screenLayout are compared, so small and normal screens return false.
    int screenSize = context.getResources().getConfiguration().screenLayout
        & Configuration.SCREENLAYOUT_SIZE_MASK;
    return screenSize == Configuration.SCREENLAYOUT_SIZE_XLARGE
        || screenSize == Configuration.SCREENLAYOUT_SIZE_LARGE;
  }

  public static boolean isOnMainThread() {
    return Looper.getMainLooper() == Looper.myLooper();
  }

  public static void post(Runnable runnable) {
    mainHandler.post(runnable);
  }

  public static void postDelayed(Runnable runnable, long delayMillis) {
    mainHandler.postDelayed(runnable, delayMillis);
  }

  /**
   * Runs the task at once when already on the main thread; otherwise it is queued and runs after
   * this method returns.
   */
  public static void runOnMainThread(Runnable runnable) {
    if (isOnMainThread()) {
      runnable.run();
    } else {
      mainHandler.post(runnable);

    }
  }

  /**
   * Unwraps the given context until an activity is found, or returns null if there is none.
   */
  public static Activity findActivity(Context context) {
    // Follows the getBaseContext chain, so a ContextWrapper around an activity yields that
    // activity. A chain that ends in a context that is not a wrapper yields null.
    while (!(context instanceof Activity)) {
      if (!(context instanceof ContextWrapper)) {
        return null;
      }
      context = ((ContextWrapper) context).getBaseContext();
    }
    return (Activity) context;
  }

}
