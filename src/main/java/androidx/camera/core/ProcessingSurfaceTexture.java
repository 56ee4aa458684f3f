package androidx.camera.core;

import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A {@link DeferrableSurface} backed by an image reader. Frames arriving with an integer tag are
 * reported to the processor callbacks, and frames tagged 0 are also passed to the surface
 * processor.
 */
public final class ProcessingSurfaceTexture extends DeferrableSurface {

    public final Object lock = new Object();

    public boolean closed;

    public final m0_2 processorCallbacks;
    public final l0_2 surfaceProcessor;

    // Surface of the image reader.
    public final Surface surface;

    // Image reader that receives the input frames.
    public final i2_2 imageReaderProxy;
    public final Size size;
    public final i2_2.a imageReaderSurfaceHandle;

    public z0_2 surfaceTexture;
    public Surface inputSurface;

    public ProcessingSurfaceTexture(int width, int height, Handler handler,
            m0_2.a_2 processorCallbacks,
            l0_2 surfaceProcessor) {
        super();
        size = new Size(width, height);
        // A null handler falls back to the calling thread's Looper; with neither, construction
        // fails with IllegalStateException.
        Handler imageListenerHandler;
        if (handler != null) {
            imageListenerHandler = handler;
        } else {
            Looper myLooper = Looper.myLooper();
            if (myLooper != null) {
                imageListenerHandler = new Handler(myLooper);
            } else {
                throw new IllegalStateException(
                        "Creating a ProcessingSurfaceTexture requires a non-null Handler, or be"
                                + " created on a thread with a Looper.");
            }
        }
        // With room for only two images, each acquired frame is closed once handled so later
        // frames can still be delivered.
        imageReaderProxy = new i2_2(width, height, ImageFormat.YUV_420_888,
                /*maxImages*/2, imageListenerHandler);
        imageReaderProxy.d(
                new a2_2.a_2() {
                    // Inside this listener, processorCallbacks and surfaceProcessor are the
                    // constructor parameters, so they work even for frames arriving before the
                    // fields are assigned.
                    @Override
                    public void a(a2_2 imageReader) {
                        try {
                            // Once closed, frames are ignored without being acquired.
                            if (closed) {
                                return;
                            }
                            ImageProxy image = null;
                            try {
                                // An IllegalStateException from acquiring leaves image null, and
                                // the frame is skipped silently.
                                image = imageReader.f();
                            } catch (IllegalStateException e) {
                            }
                            if (image != null) {
                                ImageInfo imageInfo = image.getImageInfo();
                                if (imageInfo != null) {
                                    Object tag = imageInfo.getTag();
                                    if (tag != null && tag instanceof Integer) {
                                        Integer result = (Integer) tag;
                                        // Callbacks fire for every Integer tag, before the tag-0
                                        // check.
                                        processorCallbacks.a();

                                        // Only frames tagged 0 reach the surface processor. The
                                        // info and tag are read again and must be present and
                                        // Integer, or IllegalArgumentException is thrown.
                                        if (result == 0) {
                                            ImageInfo imageInfo2 = image.getImageInfo();
                                            if (imageInfo2 == null) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has no associated "
                                                                + "ImageInfo");
                                            }

                                            Object tag2 = imageInfo2.getTag();
                                            if (tag2 == null) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has no associated "
                                                                + "tag");
                                            }
                                            if (!(tag2 instanceof Integer)) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has tag that isn't an "
                                                                + "integer");
                                            }
                                            int tagType = (Integer) tag2;

                                            surfaceProcessor.a();
                                        }

                                        // Return right after closing so the fallback close below
                                        // does not run for this image.
                                        image.close();
                                        return;
                                    }
                                }
                                // Frames with no info or a non-Integer tag are still closed here.
                                image.close();
                            }
                        } catch (Throwable thrown) {
                            // Any throwable, checked or not, leaves the listener unchanged and
                            // unwrapped.
                            throw rethrow(thrown);
                        }
                    }

                    // Rethrows the checked exception of close() without wrapping it.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
                            throws T {
                        throw (T) thrown;
                    }
                }, handler);
        surface = imageReaderProxy.a();
        imageReaderSurfaceHandle = imageReaderProxy.b;
        surfaceTexture = new z0_2(
                /*detachedGlContext*/0, size, z0_2.b);

        // Detached right away so the texture is not bound to the constructing thread's GL context.
        surfaceTexture.detachFromGLContext();
        inputSurface = new Surface(surfaceTexture);
        this.surfaceProcessor = surfaceProcessor;
        this.surfaceProcessor.b();
        this.surfaceProcessor.c();

        this.processorCallbacks = processorCallbacks;
    }

    @Override
    public ListenableFuture<Surface> getSurface() {
        // The lock makes the closed check and the returned future agree. A closed instance yields
        // a failed future with SurfaceClosedException, and a null surface yields the shared c_2.d.
        synchronized (lock) {
            if (closed) {
                return new v.m_2.a_2<>(
                        new DeferrableSurface.SurfaceClosedException(
                                "ProcessingSurfaceTexture already closed!"));
            }
            if (surface != null) {
                return new v.m_2.c_2<>(surface);
            }
            return v.m_2.c_2.d;
        }
    }
}
