package app.camera.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.opengl.GLES20;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import analytics.Analytics;
import app.media.encode.SurfaceInputCodecShadow;
import com.zalnonex.camerafx.fragments.CameraFragment;
import com.zalnonex.camerafx2.R;
import com.zalnonex.camerax.FilterRenderer;
import gl.FrameBuffer;
import kotlin.jvm.functions.Function0;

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

    /** V1: the video button starts a recording into a timestamped .mp4 and, pressed again, stops it, logs it and saves the file. */
    @Test
    public void videoButtonRecordsAndSaves() throws Exception {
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
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        FilterRenderer renderer = fragment.getRenderer();
        // the render loop's buffer (its EGL10 thread does not run under Robolectric)
        renderer.workQueue.recorder = new FrameBuffer(640, 480, GLES20.GL_TEXTURE9);
        View button = activity.findViewById(R.id.camera_video_button);
        View recordingText = activity.findViewById(R.id.recording_text);

        button.performClick();
        runOnRenderThread(renderer);
        await(() -> renderer.workQueue.isRecording() && encoderThreadAlive());
        assertEquals(View.VISIBLE, recordingText.getVisibility());
        File file = renderer.workQueue.outputFile;
        assertEquals(fragment.outputDirectory, file.getParentFile());
        assertTrue(file.getName(), file.getName().matches("\\d{4}(-\\d\\d){5}-\\d{3}\\.mp4"));

        button.performClick();
        runOnRenderThread(renderer);
        await(() -> !encoderThreadAlive());
        assertEquals(View.GONE, recordingText.getVisibility());
        assertTrue(events.contains("video_recorded"));
        // the save coroutine runs on the main thread and has the file scanned
        String scanned = file.getAbsolutePath();
        for (int i = 0; i < 100 && !ShadowMediaScannerConnection.getSavedPaths().contains(scanned); i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(scanned));
        assertTrue(ShadowMediaScannerConnection.getSavedMimeTypes().contains("video/mp4"));
        renderer.release();
    }

    /** Runs the queued tasks as the render loop does after drawing a frame. */
    private static void runOnRenderThread(FilterRenderer renderer) throws InterruptedException {
        Thread thread = new Thread(() -> {
            List<Object> tasks;
            synchronized (renderer.pendingRenders) {
                tasks = new ArrayList<Object>(renderer.pendingRenders);
                renderer.pendingRenders.clear();
            }
            for (Object task : tasks) ((Function0<?>) task).invoke();
        }, "Renderthread");
        thread.start();
        thread.join();
    }

    private static boolean encoderThreadAlive() {
        return Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t.getName().equals("TextureMovieEncoder"));
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) Thread.sleep(10);
        assertTrue("timed out", condition.getAsBoolean());
    }
}
