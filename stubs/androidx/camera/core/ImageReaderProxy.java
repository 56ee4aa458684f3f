// Stand-in for CameraX's ImageReaderProxy (androidx.camera:camera-core, not served): hands out the next image
// (acquireNextImage) and tells its listener (OnImageAvailableListener) when one is there.
package androidx.camera.core;

public interface ImageReaderProxy {
    ImageProxy acquireNextImage();

    interface OnImageAvailableListener {
        void onImageAvailable(ImageReaderProxy reader);
    }
}
