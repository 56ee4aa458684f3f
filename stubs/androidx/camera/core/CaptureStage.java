// Stand-in for CameraX's CaptureStage (androidx.camera:camera-core, not served), asked for its id (getId) for each
// tagged frame; DefaultCaptureStage is its default implementation, whose id is 0.
package androidx.camera.core;

public interface CaptureStage {
    int getId();

    interface DefaultCaptureStage extends CaptureStage {
    }
}
