// Stand-in for CameraX (androidx.camera:camera-core, not served here): metadata of one image.
package androidx.camera.core;

public interface ImageInfo {
    long getTimestamp();

    Object getTag();
}
