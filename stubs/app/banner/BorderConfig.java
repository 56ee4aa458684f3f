// Stand-in for the ad SDK's popup border setting (type 0 and 1: no frame) and its thickness.
package app.banner;

import android.graphics.Color;

public final class BorderConfig {
    static final BorderConfig INSTANCE = new BorderConfig();
    public int borderType;
    public int borderColor = Color.DKGRAY;

    public static BorderConfig get() {
        return INSTANCE;
    }

    /** Thickness in dp: 2dp per type step above 1. */
    public static int thickness(int borderType) {
        return borderType <= 1 ? 0 : (borderType - 1) * 2;
    }
}
