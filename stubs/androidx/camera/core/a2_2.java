// Stand-in for CameraX's ImageReaderProxy (androidx.camera:camera-core, not served; obfuscated name): hands out the
// next image (f) and tells its listener (a_2) when one is there.
package androidx.camera.core;

public interface a2_2 {
    ImageProxy f();

    interface a_2 {
        void a(a2_2 reader);
    }
}
