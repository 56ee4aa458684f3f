// Stand-in for CameraX's MetadataImageReader (androidx.camera:camera-core, not served). Frames come in through offer
// (from the camera stand-in); each one is queued and the listener is told on its handler.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

import java.util.ArrayDeque;

public final class MetadataImageReader implements ImageReaderProxy {
    public final CameraCaptureCallback cameraCaptureCallback = new CameraCaptureCallback();
    private final int maxImages;
    private final ArrayDeque<ImageProxy> images = new ArrayDeque<>();
    private final Surface surface = new Surface(new SurfaceTexture(0));
    private ImageReaderProxy.OnImageAvailableListener listener;
    private Handler handler;

    /**
     * width, height and format are ignored, and nothing drawn to getSurface() reaches the queue;
     * CameraX's reader takes its frames from that surface.
     */
    public MetadataImageReader(int width, int height, int format, int maxImages, Handler handler) {
        this.maxImages = maxImages;
        this.handler = handler;
    }

    public void setOnImageAvailableListener(ImageReaderProxy.OnImageAvailableListener listener, Handler handler) {
        this.listener = listener;
        // As in an image reader, a null handler means the calling thread's looper.
        this.handler = handler != null ? handler : new Handler(Looper.myLooper());
    }

    public Surface getSurface() {
        return surface;
    }

    /** Queues a frame; more than maxImages unclosed frames is refused as in an image reader. */
    public synchronized void offer(ImageProxy image) {
        if (images.size() >= maxImages) {
            throw new IllegalStateException("maxImages (" + maxImages + ") has already been acquired");
        }
        images.add(image);
        handler.post(() -> listener.onImageAvailable(this));
    }

    @Override
    public synchronized ImageProxy acquireNextImage() {
        return images.poll();
    }

    /** The capture callback that pairs capture results with frames. */
    public static final class CameraCaptureCallback {
    }
}
