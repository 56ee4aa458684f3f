// Stand-in for CameraX's FixedSizeSurfaceTexture (androidx.camera:camera-core, not served): a SurfaceTexture
// whose buffer size is set once, at construction; SELF_OWNER is the owner it has when none is given.
package androidx.camera.core;

import android.graphics.SurfaceTexture;
import android.util.Size;

public final class FixedSizeSurfaceTexture extends SurfaceTexture {
    public static final Object SELF_OWNER = new Object();

    public FixedSizeSurfaceTexture(int texName, Size size, Object owner) {
        super(texName);
        // Not locked: later setDefaultBufferSize calls still resize, unlike CameraX's.
        setDefaultBufferSize(size.getWidth(), size.getHeight());
    }
}
