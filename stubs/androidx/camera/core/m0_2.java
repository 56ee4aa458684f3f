// Stand-in for CameraX's CaptureStage (androidx.camera:camera-core, not served; obfuscated name), told of each tagged
// frame (a).
package androidx.camera.core;

public interface m0_2 {
    void a();

    interface a_2 extends m0_2 {
    }
}
