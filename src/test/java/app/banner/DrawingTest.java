/*
 * Renders the ad drawing helpers into a real bitmap and checks its pixels, then checks the
 * gradient factory and the screen metrics.
 */
package app.banner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawingTest {

    /** The zigzag drawable fills stripes above a highlight arc; gradient and screen metrics. */
    @Test
    public void drawingHelpers() {
        AdsTestSupport.appStarted();
        ZigzagBorderDrawable drawable = new ZigzagBorderDrawable(Color.WHITE, Color.BLUE,
                new BannerTheme.BannerStyle(new BannerTheme.Colors(Color.RED)), new BannerTheme.Density(1f));
        Bitmap bitmap = Bitmap.createBitmap(100, 90, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, 100, 90);
        drawable.draw(new Canvas(bitmap));
        // In the 100 × 90 bitmap, a pixel 5 px above the bottom edge is the style's red, and one 2
        // px below the top is not.
        assertEquals(Color.RED, bitmap.getPixel(50, 85));
        assertTrue(bitmap.getPixel(50, 2) != Color.RED);

        assertTrue(new GradientShaderFactory(new int[]{Color.BLACK, Color.WHITE}).resize(10, 20) instanceof LinearGradient);
        ScreenMetrics metrics = ScreenMetrics.current();
        assertTrue(metrics.widthDp > 0 && metrics.densityDpi > 0);
    }
}
