// Stand-in for CameraX's CaptureProcessor (androidx.camera:camera-core, not served): processes a frame (process), is
// told of its output surface (onOutputSurface) and of the resolution (onResolutionUpdate).
package androidx.camera.core;

public interface CaptureProcessor {
    /**
     * Takes no arguments, unlike CameraX's process(ImageProxyBundle).
     */
    void process();

    void onOutputSurface();

    void onResolutionUpdate();
}
