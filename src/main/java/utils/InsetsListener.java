/*
 * Sets the view's padding from the cutout's safe insets each time insets are dispatched to it.
 */
package utils;

import android.os.Build;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;

/** Keeps a view's padding at the display cutout's safe insets whenever the window insets change. */
public final class InsetsListener implements View.OnApplyWindowInsetsListener {
    public final View view;

    public InsetsListener(View view) {
        this.view = view;
    }

    @Override
    public WindowInsets onApplyWindowInsets(View v, WindowInsets insets) {
        // Display cutouts exist only from Android P on, so older versions, and insets without a
        // cutout, leave the padding as it was.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            DisplayCutout cutout = insets.getDisplayCutout();
            if (cutout != null) {
                view.setPadding(cutout.getSafeInsetLeft(), cutout.getSafeInsetTop(),
                        cutout.getSafeInsetRight(), cutout.getSafeInsetBottom());
            }
        }
        // Returns the insets unchanged rather than consuming them.
        return insets;
    }
}
