// Stand-in for CameraX's CameraCaptureResult (androidx.camera:camera-core, not served; obfuscated name): a capture
// result's timestamp (a) and tag.
package androidx.camera.core;

public interface r_2 {
    long a();

    Object getTag();
}
