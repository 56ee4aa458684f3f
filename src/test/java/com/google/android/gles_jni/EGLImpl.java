/*
 * Fills in every EGL10 call with constant answers, so code that sets up EGL through EGL10 runs
 * under Robolectric. The only state is one shared display and the context last made current.
 * eglMakeCurrent sets that context and eglGetCurrentContext returns it. Config calls report
 * exactly one config, and each create call returns a fresh object.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Test double of the platform's EGL10 (what EGLContext.getEGL() makes). Robolectric shadows EGL14 and
 * GLES20 as no-ops but cannot load this one (its natives, and javax.* outside the sandbox), so it is
 * replaced here on the test class path: every call succeeds and hands out plain handles.
 */
public class EGLImpl implements EGL10 {
    /**
     * One display object, returned by every display query.
     */
    private final EGLDisplay display = new EGLDisplay() {};
    /**
     * Starts as EGL_NO_CONTEXT and changes only through eglMakeCurrent.
     */
    private EGLContext current = EGL_NO_CONTEXT;

    /**
     * Fills only the first slot, and only when an array with room is given. It always reports one
     * match, so callers that check for a non-zero count go on.
     */
    public boolean eglChooseConfig(EGLDisplay d, int[] attributes, EGLConfig[] configs, int size, int[] count) {
        if (configs != null && size > 0) configs[0] = new EGLConfig() {};
        if (count != null) count[0] = 1;
        return true;
    }
    public boolean eglCopyBuffers(EGLDisplay d, EGLSurface s, Object pixmap) { return true; }
    public EGLContext eglCreateContext(EGLDisplay d, EGLConfig c, EGLContext share, int[] attributes) {
        // A new context on each call; the share context and attributes are ignored.
        return new EGLContextImpl(1);
    }
    public EGLSurface eglCreatePbufferSurface(EGLDisplay d, EGLConfig c, int[] attributes) { return new EGLSurface() {}; }
    public EGLSurface eglCreatePixmapSurface(EGLDisplay d, EGLConfig c, Object pixmap, int[] attributes) { return new EGLSurface() {}; }
    public EGLSurface eglCreateWindowSurface(EGLDisplay d, EGLConfig c, Object window, int[] attributes) { return new EGLSurface() {}; }
    public boolean eglDestroyContext(EGLDisplay d, EGLContext c) { return true; }
    public boolean eglDestroySurface(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglGetConfigAttrib(EGLDisplay d, EGLConfig c, int attribute, int[] value) { return true; }
    /**
     * Reuses eglChooseConfig with no attributes, so the answer is the same single config.
     */
    public boolean eglGetConfigs(EGLDisplay d, EGLConfig[] configs, int size, int[] count) { return eglChooseConfig(d, null, configs, size, count); }
    public EGLContext eglGetCurrentContext() { return current; }
    public EGLDisplay eglGetCurrentDisplay() { return display; }
    public EGLSurface eglGetCurrentSurface(int readDraw) { return EGL_NO_SURFACE; }
    public EGLDisplay eglGetDisplay(Object nativeDisplay) { return display; }
    /**
     * Always success, so error checks after each call pass.
     */
    public int eglGetError() { return EGL_SUCCESS; }
    public boolean eglInitialize(EGLDisplay d, int[] version) { return true; }
    /**
     * Making EGL_NO_CONTEXT current resets current to it, which is how release takes effect here.
     */
    public boolean eglMakeCurrent(EGLDisplay d, EGLSurface draw, EGLSurface read, EGLContext c) { current = c; return true; }
    public boolean eglQueryContext(EGLDisplay d, EGLContext c, int attribute, int[] value) { return true; }
    public String eglQueryString(EGLDisplay d, int name) { return ""; }
    public boolean eglQuerySurface(EGLDisplay d, EGLSurface s, int attribute, int[] value) { return true; }
    public boolean eglSwapBuffers(EGLDisplay d, EGLSurface s) { return true; }
    public boolean eglTerminate(EGLDisplay d) { return true; }
    public boolean eglReleaseThread() { return true; }
    public boolean eglWaitGL() { return true; }
    public boolean eglWaitNative(int engine, Object bindTarget) { return true; }
}
