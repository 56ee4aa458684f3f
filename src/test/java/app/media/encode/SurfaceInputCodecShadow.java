/*
 * Extends Robolectric's MediaCodec shadow with the two Surface-input calls a video encoder makes.
 * Tests enable it through @Config shadows next to the stock codec shadow.
 */
package app.media.encode;

import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowMediaCodec;

/**
 * Stands in for a device encoder's Surface input, which Robolectric's MediaCodec shadow lacks:
 * createInputSurface hands out a Surface, signalEndOfInputStream queues an empty end-of-stream input.
 */
@Implements(MediaCodec.class)
public class SurfaceInputCodecShadow extends ShadowMediaCodec {
    /**
     * The shadowed codec itself, needed to queue input through its own buffer calls.
     */
    @RealObject private MediaCodec codec;

    @Implementation
    protected Surface createInputSurface() {
        // Texture name 0 only gives the Surface something to wrap; nothing is drawn into it.
        return new Surface(new SurfaceTexture(0));
    }

    @Implementation
    protected void signalEndOfInputStream() {
        // A zero-length input flagged END_OF_STREAM lets the codec emit an end-of-stream output,
        // so a drain loop waiting for that flag can finish.
        codec.queueInputBuffer(codec.dequeueInputBuffer(0), 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
    }
}
