/*
 * The constructor picks a handler and creates a two-image YUV reader with a frame listener. It
 * then builds a detached fixed-size surface texture wrapped in inputSurface, and tells the
 * processor about its output surface and resolution. The listener and getSurface share the closed
 * flag. getSurface reads that flag under lock and hands out the reader's surface, not
 * inputSurface.
 */
package androidx.camera.core;

import android.graphics.ImageFormat;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;

import androidx.camera.core.impl.utils.futures.ImmediateFuture;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * A {@link DeferrableSurface} backed by an image reader. Frames arriving with an integer tag are
 * reported to the capture stage, and frames tagged 0 are also passed to the surface
 * processor.
 */
public final class ProcessingSurfaceTexture extends DeferrableSurface {

    /**
     * Taken only by getSurface in this class.
     */
    public final Object lock = new Object();

    /**
     * Once true, the listener leaves new frames unacquired, and getSurface returns a failed
     * future.
     */
    public boolean closed;

    public final CaptureStage captureStage;
    public final CaptureProcessor surfaceProcessor;

    // Surface of the image reader.
    public final Surface surface;

    // Image reader that receives the input frames.
    public final MetadataImageReader imageReaderProxy;
    public final Size size;
    public final MetadataImageReader.CameraCaptureCallback cameraCaptureCallback;

    public FixedSizeSurfaceTexture surfaceTexture;
    public Surface inputSurface;

    public ProcessingSurfaceTexture(int width, int height, Handler handler,
            CaptureStage.DefaultCaptureStage captureStage,
            CaptureProcessor surfaceProcessor) {
        super();
        size = new Size(width, height);
        // The caller's handler is used if given; otherwise one is made on the calling thread's
        // Looper. A thread without a Looper fails at once with IllegalStateException.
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
        // The reader holds at most two images, so each acquired frame must be closed promptly; the
        // listener closes every image it acquires.
        imageReaderProxy = new MetadataImageReader(width, height, ImageFormat.YUV_420_888,
                /*maxImages*/2, imageListenerHandler);
        imageReaderProxy.setOnImageAvailableListener(
                new ImageReaderProxy.OnImageAvailableListener() {
                    // Inside this listener, captureStage and surfaceProcessor are the
                    // constructor parameters, so they work even for frames arriving before the
                    // fields are assigned.
                    @Override
                    public void onImageAvailable(ImageReaderProxy imageReader) {
                        try {
                            if (closed) {
                                return;
                            }
                            ImageProxy image = null;
                            try {
                                // An IllegalStateException from the reader is swallowed and leaves
                                // image null, so that frame is skipped.
                                image = imageReader.acquireNextImage();
                            } catch (IllegalStateException e) {
                            }
                            if (image != null) {
                                ImageInfo imageInfo = image.getImageInfo();
                                if (imageInfo != null) {
                                    Object tag = imageInfo.getTag();
                                    // A missing ImageInfo, a null tag or a non-Integer tag falls
                                    // through to the close below and never reaches the capture
                                    // stage or the processor.
                                    if (tag != null && tag instanceof Integer) {
                                        Integer tagValue = (Integer) tag;
                                        // The capture stage's id is read for every Integer tag,
                                        // before the tag-0 check.
                                        captureStage.getId();

                                        // Only tag 0 goes on to processing; any other Integer tag,
                                        // such as 3, is closed here and ignored.
                                        if (tagValue == 0) {
                                            // The info is fetched and checked again; since the
                                            // first read passed, these throws can fire only if a
                                            // second getImageInfo call returns something
                                            // different.
                                            ImageInfo checkedInfo = image.getImageInfo();
                                            if (checkedInfo == null) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has no associated "
                                                                + "ImageInfo");
                                            }

                                            Object checkedTag = checkedInfo.getTag();
                                            if (checkedTag == null) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has no associated "
                                                                + "tag");
                                            }
                                            if (!(checkedTag instanceof Integer)) {
                                                throw new IllegalArgumentException(
                                                        "ImageProxy has tag that isn't an "
                                                                + "integer");
                                            }
                                            // process() takes no arguments, so the image is not
                                            // handed over, and it is closed right after.
                                            surfaceProcessor.process();
                                        }

                                        // The return skips the second close below, so each image
                                        // is closed exactly once.
                                        image.close();
                                        return;
                                    }
                                }
                                image.close();
                            }
                        } catch (Throwable thrown) {
                            // Any throwable, checked or not, leaves onImageAvailable unchanged.
                            throw rethrow(thrown);
                        }
                    }

                    // Rethrows the checked exception of close() without wrapping it.
                    @SuppressWarnings("unchecked")
                    private <T extends Throwable> RuntimeException rethrow(Throwable thrown)
                            throws T {
                        // Generics are erased, so the cast does nothing at runtime and the
                        // original throwable is thrown as is; the RuntimeException return type
                        // only lets callers write throw rethrow(...).
                        throw (T) thrown;
                    }
                }, handler);
        // This reader surface is what getSurface hands out; inputSurface is a separate surface
        // over the texture.
        surface = imageReaderProxy.getSurface();
        cameraCaptureCallback = imageReaderProxy.cameraCaptureCallback;
        surfaceTexture = new FixedSizeSurfaceTexture(
                /*detachedGlContext*/0, size, FixedSizeSurfaceTexture.SELF_OWNER);

        // After detaching, the texture must be attached to a GL context before its frames can be
        // updated into a GL texture.
        surfaceTexture.detachFromGLContext();
        inputSurface = new Surface(surfaceTexture);
        // The processor hears of its output surface before its resolution, and both calls come
        // before captureStage is assigned.
        this.surfaceProcessor = surfaceProcessor;
        this.surfaceProcessor.onOutputSurface();
        this.surfaceProcessor.onResolutionUpdate();

        this.captureStage = captureStage;
    }

    @Override
    public ListenableFuture<Surface> getSurface() {
        // The lock makes the closed check and the returned future agree. A closed instance yields
        // a failed future with SurfaceClosedException, and a null surface yields the shared NULL_FUTURE.
        synchronized (lock) {
            if (closed) {
                return new ImmediateFuture.ImmediateFailedFuture<>(
                        new DeferrableSurface.SurfaceClosedException(
                                "ProcessingSurfaceTexture already closed!"));
            }
            // surface is final and set from the reader in the constructor, so the NULL_FUTURE
            // branch runs only if the reader gave a null surface.
            if (surface != null) {
                return new ImmediateFuture.ImmediateSuccessfulFuture<>(surface);
            }
            return ImmediateFuture.ImmediateSuccessfulFuture.NULL_FUTURE;
        }
    }
}
