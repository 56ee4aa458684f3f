// Stand-in for play-services-ads' ad size (not served): a width and height in dp.
package ads;

import android.content.Context;

public final class BannerSize {

    /** The standard 320x50 dp banner. */
    public static final BannerSize PRESET = new BannerSize(320, 50);

    public final int width;
    public final int height;

    public BannerSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidthInPixels(Context context) {
        return Math.round(width * context.getResources().getDisplayMetrics().density);
    }

    public int getHeightInPixels(Context context) {
        return Math.round(height * context.getResources().getDisplayMetrics().density);
    }
}
