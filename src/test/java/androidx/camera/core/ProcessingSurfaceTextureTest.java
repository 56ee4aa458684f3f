/*
 * Feeds three tagged frames through a ProcessingSurfaceTexture's image reader and uses one shared
 * log to check which stages each frame reaches. The anonymous CaptureProcessor appends "process".
 * The stage lambda appends "stage" and returns 0. Frame appends "closed" when it is closed.
 * Together these record the order of calls across all three frames. After frames are offered, the
 * main looper is idled so that queued delivery runs before the next offer and before the
 * assertion.
 */
package androidx.camera.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.media.Image;
import android.os.Looper;

import androidx.camera.camera2.impl.Camera2CameraCaptureResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ProcessingSurfaceTextureTest {
    final List<String> seen = new ArrayList<>();

    @Test
    public void taggedFramesReachCallbacksAndOnlyTagZeroTheProcessor() throws Exception {
        CaptureProcessor processor = new CaptureProcessor() {
            @Override public void process() { seen.add("process"); }
            @Override public void onOutputSurface() { }
            @Override public void onResolutionUpdate() { }
        };
        ProcessingSurfaceTexture surface = new ProcessingSurfaceTexture(8, 6, null, () -> {
            seen.add("stage");
            return 0;
        }, processor);
        surface.imageReaderProxy.offer(new Frame(new TimestampedTagWrapper(new Camera2CameraCaptureResult(0, 100L))));
        surface.imageReaderProxy.offer(new Frame(new TimestampedTagWrapper(new Camera2CameraCaptureResult(1, 200L))));
        shadowOf(Looper.getMainLooper()).idle();
        surface.imageReaderProxy.offer(new Frame(new TimestampedTagWrapper(new Camera2CameraCaptureResult("other", 300L))));
        shadowOf(Looper.getMainLooper()).idle();

        // Traced: the tag-0 frame gives stage, process, closed. The tag-1 frame gives stage,
        // closed, so it skips the processor. The String-tagged frame gives only closed and never
        // reaches the stage.
        assertEquals(List.of("stage", "process", "closed", "stage", "closed", "closed"), seen);
        // getSurface() completes with the very Surface object the instance holds, so the future
        // yields it by identity.
        assertSame(surface.surface, surface.getSurface().get());
    }

    /** A frame as the camera stand-in would hand it over: only its metadata and close matter here. */
    class Frame implements ImageProxy {
        final ImageInfo info;
        Frame(ImageInfo info) { this.info = info; }
        @Override public ImageInfo getImageInfo() { return info; }
        @Override public void close() { seen.add("closed"); }
        @Override public int getFormat() { return 35; }
        @Override public int getHeight() { return 6; }
        @Override public int getWidth() { return 8; }
        @Override public long getTimestamp() { return info.getTimestamp(); }
        @Override public void setCropRect(Rect rect) { }
        @Override public Plane[] getPlanes() { return new Plane[0]; }
        @Override public Image getImage() { return null; }
        @Override public Rect getCropRect() { return new Rect(0, 0, 8, 6); }
    }
}
