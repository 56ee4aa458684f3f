// Stand-in for CameraX's CameraCaptureResult (androidx.camera:camera-core, not served): a capture result's
// timestamp and tag.
package androidx.camera.core;

public interface CameraCaptureResult {
    long getTimestamp();

    Object getTag();
}
