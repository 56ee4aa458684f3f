// Stand-in for CameraX's FixedSizeSurfaceTexture (androidx.camera:camera-core, not served; obfuscated name): a
// SurfaceTexture whose buffer size is set once, at construction.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.util.Size;

public final class z0_2 extends SurfaceTexture {
    public static final Object b = new Object();

    public z0_2(int texName, Size size, Object owner) {
        super(texName);
        setDefaultBufferSize(size.getWidth(), size.getHeight());
    }
}
