/*
 * Thin wrappers over android.util.Log that tag every line with core and only write to the log, so
 * each method returns normally whatever it is given. logException, logError and both error
 * overloads that take a Throwable all log at error level.
 */
package app.core;

import android.util.Log;

/**
 * Logging and soft assertions of the SDK; nothing here throws.
 */
public final class Logger {
  public static final String TAG = "core";

  public static void logMessage(String message) {
    Log.i(TAG, message);
  }

  public static void logException(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  public static void logError(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  public static void debug(String message, Throwable t) {
    Log.d(TAG, message, t);
  }

  public static void warn(String message) {
    Log.w(TAG, message);
  }

  public static void warn(String message, Throwable t) {
    Log.w(TAG, message, t);
  }

  public static void error(String message) {
    Log.e(TAG, message);
  }

  public static void error(String message, Throwable t) {
    Log.e(TAG, message, t);
  }

  /** Logs an error; the flag tells whether it was expected to happen. */
  public static void error(String message, boolean expected) {
    // Example: error("x", true) logs at WARN and error("x", false) at ERROR; no Throwable is
    // attached either way.
    Log.println(expected ? Log.WARN : Log.ERROR, TAG, message);
  }

  /** Logs the message as an error when the condition does not hold. */
  public static void check(String message, boolean condition) {
    if (!condition) {
      // A held condition logs nothing, and a failed one is only logged, so execution continues in
      // both cases.
      Log.e(TAG, "Check failed: " + message);
    }
  }
}
