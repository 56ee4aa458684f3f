/*
 * Draws the camera preview through a chosen filter onto a TextureView from its own render thread.
 * onSurfaceTextureAvailable stops any earlier thread and starts renderLoop, which owns the EGL
 * context and, about every 16 ms, draws the current filter to the view, feeds the video recorder
 * while it records, and runs the tasks queued in pendingRenders. Other threads steer it only
 * through shared fields: the renderRunning and renderEnabled flags, the current filter and index,
 * the surface size and the lock-guarded pendingRenders list. release stops and joins the thread
 * before it deletes GL objects.
 */
package com.zalnonex.camerax;

import app.shader.FaceFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.EGL14;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.view.TextureView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.DefaultLifecycleObserver;

import app.camera.filter.VideoRecorder;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import gl.FrameBuffer;

import filters.Filter;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

public final class FilterRenderer implements TextureView.SurfaceTextureListener, DefaultLifecycleObserver {
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    /**
     * Cleared by release to end renderLoop; set again by onSurfaceTextureAvailable before a new
     * thread starts.
     */
    public final AtomicBoolean renderRunning = new AtomicBoolean();
    /**
     * While false, renderLoop sleeps in one-second steps instead of drawing; onResume and onPause
     * switch it, and release clears it.
     */
    public final AtomicBoolean renderEnabled = new AtomicBoolean();
    public FaceFilter.FaceInfo currentState;
    public long lastFaceMillis;
    /**
     * Filters made by filters for the current render thread's context; cleared and refilled each
     * time a render thread starts.
     */
    public final ArrayList filterList;
    public final Function0<List<Filter>> filters;
    public SurfaceTexture cameraSurfaceTexture;
    /**
     * Numbers render thread names, giving Renderthread-0, Renderthread-1 and so on.
     */
    public int threadCounter;
    public SurfaceTexture surfaceTexture;
    /**
     * Both sizes are stored negated: a 1080-pixel-wide surface is kept as -1080 and renderLoop
     * turns it back to 1080, drawing only when both come out positive, so the default 0 draws
     * nothing.
     */
    public int surfaceHeight;
    public int surfaceWidth;
    public final ArrayDeque<FaceFilter.FaceInfo> stateQueue;
    public final FaceFilter.FaceInfo faceSum;
    public final FaceFilter.FaceInfo scratchState;
    public final VideoRecorder videoRecorder;
    public Filter currentFilter;
    public EGL10 egl;
    public EGLContext eglContext;
    public Thread renderThread;
    public FrameBuffer offscreenTarget;
    public final ArrayList<Function1<List<Filter>, Unit>> filtersReadyCallbacks;
    /**
     * Function0 tasks that need the render thread, guarded by synchronizing on this list;
     * renderLoop takes and runs all of them once per pass.
     */
    public final ArrayList pendingRenders;
    /**
     * Survives thread restarts, because renderLoop reapplies it after rebuilding filterList.
     */
    public int currentFilterIndex;
    public Matrix transformMatrix;
    /**
     * Reused by renderToBitmap across calls and only ever grown.
     */
    public ByteBuffer pixelBuffer;
    /**
     * -1 until renderLoop creates the external texture that receives camera frames.
     */
    public int textureId;

    /**
     * Only allocates Java objects; GL setup waits for renderLoop, since GL calls need the context
     * made there.
     */
    public FilterRenderer(final Context context, final Function0<List<Filter>> filterSource) {
        this.filters = filterSource;
        this.transformMatrix = new Matrix();
        this.textureId = -1;
        this.filterList = new ArrayList();
        this.pendingRenders = new ArrayList();
        this.filtersReadyCallbacks = new ArrayList();
        this.videoRecorder = new VideoRecorder();
        this.stateQueue = new ArrayDeque<FaceFilter.FaceInfo>(3);
        this.faceSum = new FaceFilter.FaceInfo(0);
        this.faceSum.center.set(0.0f, 0.0f);
        this.scratchState = new FaceFilter.FaceInfo(0);
        this.currentState = new FaceFilter.FaceInfo(0);
    }

    /** Applies the filter offscreen at the bitmap's size and copies the result into the bitmap. */
    public static final void renderToBitmap(final FilterRenderer filterRenderer, final Bitmap bitmap, final Filter filter) {
        // Uses GL, so it must run on the thread where renderLoop made the context current, as
        // pendingRenders tasks do.
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final FrameBuffer offscreenTarget = filterRenderer.offscreenTarget;
        // A missing target counts as 0×0, so the first call, or a bitmap of another size such as
        // 640×480 after 320×240, frees the old target and makes one at the new size with
        // GL_TEXTURE8, apart from the recorder's GL_TEXTURE9.
        if ((offscreenTarget != null ? offscreenTarget.width : 0) != width || (offscreenTarget != null ? offscreenTarget.height : 0) != height) {
            if (offscreenTarget != null) {
                offscreenTarget.release();
            }
            filterRenderer.offscreenTarget = new FrameBuffer(width, height, GLES20.GL_TEXTURE8);
        }
        final FaceFilter.FaceInfo currentState = filterRenderer.currentState;
        // Only a FaceFilter gets the renderer's current face state before drawing.
        if (filter instanceof FaceFilter) {
            final FaceFilter faceFilter = (FaceFilter) filter;
            Intrinsics.checkNotNullParameter(currentState, "<set-?>");
            faceFilter.faceInfo = currentState;
        }
        // renderLoop advances frameIndex with each drawn frame; resetting it draws the bitmap as
        // frame 0.
        filter.frameIndex = 0;
        // Passes no camera texture matrix, unlike renderLoop's live frames.
        filter.apply(filterRenderer.textureId, filterRenderer.offscreenTarget, null, width, height, filterRenderer.transformMatrix);
        checkGlError();
        GLES20.glFlush();
        // Four bytes per RGBA pixel: a 640×480 bitmap needs 1,228,800 bytes.
        final int byteCount = width * height * 4;
        final ByteBuffer byteBuffer = filterRenderer.pixelBuffer;
        // A missing buffer counts as capacity -1, so the first call allocates; later it is
        // replaced only when too small, so a smaller bitmap reuses a larger buffer.
        if ((byteBuffer != null ? byteBuffer.capacity() : -1) < byteCount) {
            final ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(byteCount);
            pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
            filterRenderer.pixelBuffer = pixelBuffer;
        }
        final ByteBuffer pixelBuffer = filterRenderer.pixelBuffer;
        Intrinsics.checkNotNull(pixelBuffer);
        ((Buffer) pixelBuffer).rewind();
        // The rewind before makes glReadPixels fill from the start, and the rewind after makes
        // copyPixelsFromBuffer, which reads from the buffer's position, start there too.
        GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixelBuffer);
        ((Buffer) pixelBuffer).rewind();
        bitmap.copyPixelsFromBuffer(pixelBuffer);
    }

    /** Drains pending GL errors, at most 100 of them. */
    public static void checkGlError() {
        // Each error read is dropped; the loop only clears GL's error flags, and the cap of 100
        // keeps it finite.
        for (int i = 0; i < 100; ++i) {
            final int glGetError = GLES20.glGetError();
            if (glGetError == GLES20.GL_NO_ERROR) {
                break;
            }
        }
    }

    @Override
    public final void onResume(final LifecycleOwner owner) {
        // The interrupt wakes a render thread in its paused one-second sleep, so drawing resumes
        // at once rather than up to a second later.
        this.renderEnabled.set(true);
        final Thread renderThread = this.renderThread;
        if (renderThread != null) {
            renderThread.interrupt();
        }
    }

    @Override
    public final void onCreate(final LifecycleOwner owner) {
    }

    @Override
    public final void onPause(final LifecycleOwner owner) {
        // renderLoop sees this on its next pass and sleeps instead of drawing; the thread and EGL
        // context stay alive.
        this.renderEnabled.set(false);
    }

    /**
     * Indexes outside filterList, which means every index while the list is still empty, are
     * ignored and leave the current filter as it was; a valid index also restarts that filter's
     * frame count.
     */
    public final void setFilterIndex(final int index) {
        if (index >= 0) {
            final ArrayList filterList = this.filterList;
            if (index < filterList.size()) {
                this.currentFilterIndex = index;
                final Filter filter = (Filter) filterList.get(index);
                this.currentFilter = filter;
                if (filter != null) {
                    filter.frameIndex = 0;
                }
            }
        }
    }

    /** Moves to the next filter, after the last one back to the first. */
    public final void selectNextFilter() {
        // With 3 filters, index 2 wraps to (2 + 1) % 3 = 0; an empty list is skipped, which also
        // avoids a modulo by zero.
        final int count = this.filterList.size();
        if (count > 0) {
            setFilterIndex((this.currentFilterIndex + 1) % count);
        }
    }

    /**
     * Body of the render thread: makes an EGL context on the view's surface, builds the filters and hands
     * them to filtersReadyCallbacks, then until release() draws each camera frame through the current filter into
     * the view (and into the video recorder's buffer while it records) and runs the queued pendingRenders.
     */
    private void renderLoop() {
        final EGL10 egl = (EGL10) EGLContext.getEGL();
        this.egl = egl;
        this.eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(this.eglDisplay, new int[2]);
        final EGLConfig[] configs = new EGLConfig[1];
        // RGBA8888 for OpenGL ES 2.
        final int[] configAttributes = {EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT, EGL10.EGL_NONE};
        // Takes the first matching config; configs[0] then serves both the context and the window
        // surface, so the two are compatible.
        egl.eglChooseConfig(this.eglDisplay, configAttributes, configs, 1, new int[1]);
        this.eglContext = egl.eglCreateContext(this.eglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL10.EGL_NONE});
        // The window surface wraps the view's SurfaceTexture, which onSurfaceTextureAvailable
        // stores before starting this thread.
        this.eglSurface = egl.eglCreateWindowSurface(this.eglDisplay, configs[0], this.surfaceTexture, null);
        // From here the context is current on this thread, which every later GL call in the loop
        // and in pendingRenders tasks relies on.
        egl.eglMakeCurrent(this.eglDisplay, this.eglSurface, this.eglSurface, this.eglContext);
        final int[] ids = new int[1];
        GLES20.glGenTextures(1, ids, 0);
        this.textureId = ids[0];
        // Camera frames from a SurfaceTexture are sampled through GL_TEXTURE_EXTERNAL_OES, with
        // linear filtering when scaled.
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, this.textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        // GL objects belong to one context, so each render thread builds its filters and buffers anew.
        this.videoRecorder.frameBuffer = null;
        this.filterList.clear();
        this.filterList.addAll(this.filters.invoke());
        // Reapplies the index kept from an earlier thread; if the new list is too short,
        // setFilterIndex changes nothing.
        setFilterIndex(this.currentFilterIndex);
        // Callbacks run on the render thread, once per thread start, and receive filterList itself
        // rather than a copy.
        for (final Function1<List<Filter>, Unit> callback : this.filtersReadyCallbacks) {
            callback.invoke(this.filterList);
        }
        // The camera SurfaceTexture currently attached to this thread's context; null until the
        // first one is seen.
        SurfaceTexture attached = null;
        final float[] textureMatrix = new float[16];
        while (this.renderRunning.get()) {
            if (!this.renderEnabled.get()) {
                // Paused until onResume or release interrupts the sleep.
                try {
                    Thread.sleep(1000L);
                } catch (InterruptedException ignored) {
                }
                continue;
            }
            final SurfaceTexture camera = this.cameraSurfaceTexture;
            // Reattaches only when cameraSurfaceTexture now points to a different object than the
            // one attached, so a swapped camera stream is picked up on the next pass.
            if (camera != null && camera != attached) {
                // The camera texture may still be attached to an earlier render thread's context.
                try {
                    camera.detachFromGLContext();
                } catch (RuntimeException notAttached) {
                }
                camera.attachToGLContext(this.textureId);
                attached = camera;
            }
            if (attached != null) {
                // Latches the newest camera frame into textureId and reads its 4×4 transform into
                // textureMatrix.
                attached.updateTexImage();
                attached.getTransformMatrix(textureMatrix);
            }
            // Undoes the negation: a stored -1080 gives 1080, and while the size is still 0 the
            // check below skips drawing.
            final int width = -this.surfaceWidth;
            final int height = -this.surfaceHeight;
            final Filter filter = this.currentFilter;
            if (filter != null && width > 0 && height > 0) {
                final float[] matrix = attached != null ? textureMatrix : null;
                // Draws into the view's surface, which eglSwapBuffers below shows.
                filter.apply(this.textureId, null, matrix, width, height, this.transformMatrix);
                final VideoRecorder video = this.videoRecorder;
                final FrameBuffer frameBuffer = video.frameBuffer;
                // The recorder's buffer is remade whenever the view size changes, for example from
                // 1080×1920 to 1920×1080, even while not recording.
                if (frameBuffer == null || frameBuffer.width != width || frameBuffer.height != height) {
                    if (frameBuffer != null) {
                        frameBuffer.release();
                    }
                    video.frameBuffer = new FrameBuffer(width, height, GLES20.GL_TEXTURE9);
                }
                // While recording, the same frame is drawn a second time into the recorder's
                // buffer and the camera SurfaceTexture is handed to the recorder.
                if (attached != null && video.isRecording()) {
                    filter.apply(this.textureId, video.frameBuffer, matrix, width, height, this.transformMatrix);
                    video.onFrameAvailable(attached);
                }
                // Counts drawn frames only; a skipped pass leaves it unchanged.
                filter.frameIndex++;
                egl.eglSwapBuffers(this.eglDisplay, this.eglSurface);
            }
            final ArrayList<Object> tasks;
            // Copying and clearing under the lock, then running outside it, lets other threads
            // queue while tasks run; a task queued meanwhile waits for the next pass.
            synchronized (this.pendingRenders) {
                tasks = new ArrayList<Object>(this.pendingRenders);
                this.pendingRenders.clear();
            }
            for (final Object task : tasks) {
                ((Function0<?>) task).invoke();
            }
            // Drops GL errors left by this pass so they do not pile up.
            checkGlError();
            try {
                // About 16 ms between passes caps the loop near 62 passes a second; an interrupt
                // ends the sleep early.
                Thread.sleep(16L);
            } catch (InterruptedException ignored) {
            }
        }
        // Lets release() destroy the context and surface from its own thread.
        egl.eglMakeCurrent(this.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
    }

    /**
     * Called with no thread running, it goes straight to deleting whatever GL objects remain.
     */
    public final void release() {
        final Thread renderThread = this.renderThread;
        if (renderThread != null) {
            // Clearing renderRunning ends the loop at its next check, and the interrupt cuts short
            // either sleep so that check comes soon.
            this.renderRunning.set(false);
            this.renderEnabled.set(false);
            renderThread.interrupt();
            try {
                // join waits until renderLoop has returned and released its context, so it is no
                // longer current on that thread when the context and surface are destroyed below;
                // an interrupt during join is swallowed and the reference dropped anyway.
                renderThread.join();
            }
            catch (InterruptedException ex) {}
            this.renderThread = null;
        }
        final FrameBuffer offscreenTarget = this.offscreenTarget;
        if (offscreenTarget != null) {
            offscreenTarget.release();
        }
        this.offscreenTarget = null;
        // programHandle is static and shared by every Filter; it is reset to 0 after deletion so
        // later calls skip it.
        final int programHandle = Filter.programHandle;
        if (programHandle != 0) {
            GLES20.glDeleteProgram(programHandle);
            Filter.programHandle = 0;
        }
        final EGLContext eglContext = this.eglContext;
        if (eglContext != null) {
            final EGL10 egl = this.egl;
            if (egl != null) {
                egl.eglDestroyContext(this.eglDisplay, eglContext);
            }
        }
        final EGLSurface eglSurface = this.eglSurface;
        if (eglSurface != null) {
            final EGL10 egl = this.egl;
            if (egl != null) {
                egl.eglDestroySurface(this.eglDisplay, eglSurface);
            }
        }
        // Nulled so a later release skips destroying them again.
        this.egl = null;
        this.eglContext = null;
        this.eglSurface = null;
    }

    @Override
    public final void onDestroy(final LifecycleOwner owner) {
    }

    @Override
    public final void onStart(final LifecycleOwner owner) {
    }

    @Override
    public final void onStop(final LifecycleOwner owner) {
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        // Stops any earlier render thread first, so this renderer runs one renderLoop at a time.
        this.release();
        this.renderThread = new Thread(this::renderLoop, "Renderthread-" + this.threadCounter++);
        // These fields are set before start(), and Thread.start makes them visible to the new
        // thread.
        this.surfaceTexture = surface;
        this.surfaceWidth = -width;
        this.surfaceHeight = -height;
        // Set before start() so the loop's first check of renderRunning passes.
        this.renderRunning.set(true);
        this.renderEnabled.set(true);
        final Thread renderThread = this.renderThread;
        Intrinsics.checkNotNull(renderThread);
        renderThread.start();
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        // Returning true lets the TextureView release the SurfaceTexture, so the render thread and
        // its EGL surface on it are torn down first.
        this.release();
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        Intrinsics.checkNotNullParameter(surface, "surface");
        // Stored negated as in onSurfaceTextureAvailable; renderLoop picks up the new size on a
        // later pass and resizes the recorder's buffer to match.
        this.surfaceWidth = -width;
        this.surfaceHeight = -height;
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        Intrinsics.checkNotNullParameter(surface, "surface");
    }
}
