/*
 * Wraps an EGL window surface on a fixed Surface. The constructor and recreate build it from an
 * EglCore's display and config, makeCurrent binds it with that core's context, and release
 * destroys it. The Surface outlives recreate, so a new core can reuse it.
 */
package gl;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.view.Surface;

/** EGL window surface on a Surface (the video encoder's input), made in an EglCore. */
public final class WindowSurface {
    public EglCore eglCore;
    public EGLSurface mEGLSurface;
    private final Surface surface;
    /**
     * Whether release also releases the Surface, that is, whether this object owns it.
     */
    private final boolean releaseSurface;

    public WindowSurface(EglCore eglCore, Surface surface, boolean releaseSurface) {
        this.surface = surface;
        this.releaseSurface = releaseSurface;
        recreate(eglCore);
    }

    /** Makes the EGL surface again in the given core, after the old one was destroyed with its core. */
    public void recreate(EglCore newEglCore) {
        eglCore = newEglCore;
        int[] attribs = {EGL14.EGL_NONE};
        mEGLSurface = EGL14.eglCreateWindowSurface(eglCore.display, eglCore.config, surface, attribs, 0);
        if (mEGLSurface == null) {
            throw new RuntimeException("eglCreateWindowSurface failed: " + EGL14.eglGetError());
        }
    }

    public void makeCurrent() {
        // The same surface serves as both draw and read target.
        if (!EGL14.eglMakeCurrent(eglCore.display, mEGLSurface, mEGLSurface, eglCore.context)) {
            throw new RuntimeException("eglMakeCurrent failed: " + EGL14.eglGetError());
        }
    }

    public void release() {
        // The EGL surface is destroyed before the Surface it wraps is released.
        EGL14.eglDestroySurface(eglCore.display, mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        if (releaseSurface) {
            surface.release();
        }
    }
}
