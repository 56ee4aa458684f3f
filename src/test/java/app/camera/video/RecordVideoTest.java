/*
 * Drives a camera fragment through one video recording under Robolectric and checks the work
 * around it. A pass-through audio encoder and a capturing analytics tracker are installed first.
 * The fragment is then attached and its renderer given a surface. Two clicks on the video button
 * start and stop the recording, and polling helpers wait on the background threads. The test ends
 * once the main looper has run the save step and the media scanner has seen the file.
 */
package app.camera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.media.encode.SurfaceInputCodecShadow;
import com.zalnonex.camerafx.fragments.CameraFragment;
import com.zalnonex.camerafx2.R;
import com.zalnonex.camerax.FilterRenderer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowMediaScannerConnection;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = SurfaceInputCodecShadow.class)
public class RecordVideoTest {

    /** The video button starts a recording into a timestamped .mp4 and, pressed again, stops it, logs it and saves the file. */
    @Test
    public void videoButtonRecordsAndSaves() throws Exception {
        // The registered AAC encoder copies each input buffer straight to its output, so audio
        // encoding runs with no real codec.
        ShadowMediaCodec.addEncoder("audio/mp4a-latm", new ShadowMediaCodec.CodecConfig(64 * 1024, 64 * 1024, (in, out) -> out.put(in)));
        List<String> events = new ArrayList<>();
        Analytics.tracker = new Analytics.Tracker() {
            @Override
            public void logEvent(Bundle params, String name) {
                events.add(name);
            }
        };
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraFragment fragment = new CameraFragment();
        // commitNow and the idle main looper make the fragment's views exist before findViewById
        // looks them up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        FilterRenderer renderer = fragment.getRenderer();
        // the view finder's surface starts the render thread, which runs the queued RecordAction
        renderer.onSurfaceTextureAvailable(new SurfaceTexture(0), 640, 480);
        View button = activity.findViewById(R.id.camera_video_button);
        View recordingText = activity.findViewById(R.id.recording_text);

        button.performClick();
        await(() -> renderer.videoRecorder.isRecording() && encoderThreadAlive());
        assertEquals(View.VISIBLE, recordingText.getVisibility());
        File file = renderer.videoRecorder.outputFile;
        assertEquals(fragment.outputDirectory, file.getParentFile());
        // The name must be four digits, then five two-digit groups each led by a dash, then a
        // dash, three digits and .mp4.
        assertTrue(file.getName(), file.getName().matches("\\d{4}(-\\d\\d){5}-\\d{3}\\.mp4"));

        button.performClick();
        await(() -> !encoderThreadAlive());
        assertEquals(View.GONE, recordingText.getVisibility());
        // the save coroutine runs on the main thread and has the file scanned
        String scanned = file.getAbsolutePath();
        // Runs main-looper tasks one at a time and sleeps 10 ms when the queue is empty. It stops
        // after at most 500 rounds, or once the path shows up among the scanned ones.
        for (int i = 0; i < 500 && !ShadowMediaScannerConnection.getSavedPaths().contains(scanned); i++) {
            if (shadowOf(Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(events.contains("video_recorded"));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(scanned));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/mp4"));
        renderer.release();
    }

    private static boolean encoderThreadAlive() {
        // Recognises the encoder only by its thread name, looking across every live thread.
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("TextureMovieEncoder"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Sleeps in real time instead of idling the looper, because the awaited work runs on other
        // threads; 500 rounds of 10 ms allow about 5 s.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
