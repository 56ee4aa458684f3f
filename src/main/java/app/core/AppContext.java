/*
 * Holds the process-wide Context in a volatile static field; getAppContext throws
 * IllegalStateException while it is still null rather than returning null.
 */
package app.core;

import android.annotation.SuppressLint;
import android.content.Context;

public final class AppContext {
  @SuppressLint({"StaticFieldLeak"})
  public static volatile Context appContext;

  public static Context getAppContext() {
    Context context = appContext;
    if (context == null) {
      throw new IllegalStateException("AppContext.get() called before init()");
    } else {
      return context;
    }
  }
}
