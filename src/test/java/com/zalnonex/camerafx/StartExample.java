/*
 * A smoke run rather than an assertion test: it passes as long as start-up, one second of
 * main-looper time, and the drawing and saving of the screen all complete without throwing, then
 * prints the current destination and the picture's path. The @Config qualifiers fix the screen at
 * 360 x 640 dp at xhdpi, that is 2 px per dp, or 720 x 1280 px. Native graphics mode makes draw()
 * produce real pixels rather than an empty bitmap.
 */
package com.zalnonex.camerafx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Starts the app as Android would: CameraApplication, then MainActivity through its lifecycle with the camera
 * permissions granted, on to the camera screen; writes a picture of the screen to target/start-screen.png.
 * Run with: mvn -B test -Dtest=StartExample
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartExample {

    @Test
    public void start() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Advances the main looper's clock by one second and runs everything that comes due in
        // that time, including delayed work posted during start-up, before the screen is drawn.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        View screen = activity.getWindow().getDecorView();
        // setup() has already laid out the decor view, so its width and height are non-zero;
        // ARGB_8888 keeps 4 bytes per pixel.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // A relative path, so the file lands in target/ under the directory the test runs in;
        // FileOutputStream throws if that folder does not exist.
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality argument is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.navController.getCurrentDestination() + ", picture in " + png.getAbsolutePath());
    }
}
