/*
 * Converts dp to whole pixels by multiplying by density and rounding to the nearest integer.
 */
package app.dispatch;

import android.content.res.Resources;

/**
 * dp to pixel conversion with the display density (callers may set a view's density).
 */
public final class DpUtil {
  /**
   * Read from the system resources when the class loads; it is public and mutable, so each later
   * dpToPx uses whatever value was last assigned.
   */
  public static float density = Resources.getSystem().getDisplayMetrics().density;

  public static int dpToPx(float dp) {
    // Example: 16 dp at density 2.75 gives 44 px, and 1 dp at 1.5 gives 1.5, which Math.round
    // takes up to 2.
    return Math.round(dp * density);
  }
}
