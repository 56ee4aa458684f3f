/*
 * Builds alert dialogs themed against the brightness of the current theme's text color.
 */
package app.core;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.util.TypedValue;

@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class ThemeCompat extends BrowserCompatApi11 {
    private static boolean isDarkTheme(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        // A missing text color attribute counts as not dark; otherwise an HSV value below 0.5
        // counts as dark.
        if (!theme.resolveAttribute(android.R.attr.textColor, typedValue, true))
            return false;
        float[] hsv = new float[3];
        Color.colorToHSV(typedValue.data, hsv);
        return hsv[2] < 0.5f;
    }

    @Override
    public DialogHolder createDialogBuilder(Context context) {
        DialogHolder scope = new DialogHolder();
        // Dark text picks the device-default light dialog theme; light text picks the dark one.
        int styleId = isDarkTheme(context) ? AlertDialog.THEME_DEVICE_DEFAULT_LIGHT : AlertDialog.THEME_DEVICE_DEFAULT_DARK;
        scope.builder = new AlertDialog.Builder(context, styleId);
        // The builder's context carries the chosen theme, so views inflated from it match the
        // dialog.
        scope.context = scope.builder.getContext();
        return scope;
    }
}
