/*
 * Gives EGLImpl a context object it can create without native code: the handle passed in is
 * dropped, and getGL has no GL to return.
 */
package com.google.android.gles_jni;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;

/** Test double (see EGLImpl): EGL10's EGL_NO_CONTEXT without the platform's native GL behind it. */
public class EGLContextImpl extends EGLContext {
    public EGLContextImpl(long context) {}

    @Override
    public GL getGL() {
        return null;
    }
}
