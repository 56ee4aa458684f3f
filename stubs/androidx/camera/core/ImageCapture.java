// Stand-in for CameraX (androidx.camera:camera-core, not served here): still capture. takePicture makes a
// frame of the scene (mirrored when the metadata asks), turns it upright for the target rotation, writes it
// as a JPEG and calls the listener on the main thread.
package androidx.camera.core;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.util.Size;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageCapture extends UseCase {
    public ImageCapture(ImageCaptureConfig config) {
        super(config);
    }

    /**
     * No camera is involved: each call cuts the picture from CameraX.scene on a thread of its own,
     * so overlapping calls run at once instead of being queued as in CameraX.
     */
    public void takePicture(final File file, final OnImageSavedListener listener, final Metadata metadata) {
        new Thread(() -> {
            Size size = config.targetResolution;
            boolean mirror = metadata != null && metadata.isReversedHorizontal;
            int[] pixels = CameraX.frame(size.getWidth(), size.getHeight(), mirror);
            Bitmap frame = Bitmap.createBitmap(pixels, size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888);
            Matrix upright = new Matrix();
            upright.postRotate(rotationDegrees());
            Bitmap bitmap = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), upright, false);
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
                mainHandler.post(() -> listener.onImageSaved(file));
            } catch (IOException e) {
                mainHandler.post(() -> listener.onError(UseCaseError.FILE_IO_ERROR, "Failed to write " + file, e));
            }
        }, "ImageCapture").start();
    }

    public enum CaptureMode { MIN_LATENCY, MAX_QUALITY }

    public enum UseCaseError { UNKNOWN_ERROR, FILE_IO_ERROR }

    public static final class Metadata {
        public boolean isReversedHorizontal;
    }

    public interface OnImageSavedListener {
        void onImageSaved(File file);

        void onError(UseCaseError error, String message, Throwable cause);
    }
}
