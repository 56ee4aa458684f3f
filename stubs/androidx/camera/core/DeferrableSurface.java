// Stand-in for CameraX's DeferrableSurface (androidx.camera:camera-core, not served): a surface handed out later
// through a future.
package androidx.camera.core;

import android.view.Surface;

import com.google.common.util.concurrent.ListenableFuture;

public abstract class DeferrableSurface {
    public abstract ListenableFuture<Surface> getSurface();

    public static final class SurfaceClosedException extends Exception {
        public SurfaceClosedException(String message) {
            super(message);
        }
    }
}
