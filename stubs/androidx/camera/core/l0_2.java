// Stand-in for CameraX's CaptureProcessor (androidx.camera:camera-core, not served; obfuscated name): processes a
// frame (a), is told of its output surface (b) and of the resolution (c).
package androidx.camera.core;

public interface l0_2 {
    void a();

    void b();

    void c();
}
