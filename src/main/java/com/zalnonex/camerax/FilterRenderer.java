package com.zalnonex.camerax;

import app.shader.FaceFilter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.TextureView;

import androidx.activity.h_2;
import androidx.lifecycle.d_2;
import androidx.lifecycle.o_2;

import app.camera.filter.VideoRecorder;
import provider.FilterSource;
import app.collections.j_2;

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
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import oa.a_2;

/**
 * Listens to the preview TextureView and runs one render thread per surface. GL calls here need a
 * current EGL context on the calling thread.
 */
public final class FilterRenderer implements TextureView.SurfaceTextureListener, d_2 {
    public EGLDisplay eglDisplay;
    public EGLSurface eglSurface;
    public final AtomicBoolean renderRunning = new AtomicBoolean();
    public final AtomicBoolean renderEnabled = new AtomicBoolean();
    public FaceFilter.FaceInfo currentState;
    public long frameCounter;
    public final ArrayList filterList;
    public final a_2<List<Filter>> filters;
    public SurfaceTexture cameraSurfaceTexture;
    public int threadCounter;
    public SurfaceTexture surfaceTexture;
    public int surfaceHeight;
    public int surfaceWidth;
    public final ArrayDeque<FaceFilter.FaceInfo> stateQueue;
    public final FaceFilter.FaceInfo initialState;
    public final FaceFilter.FaceInfo scratchState;
    public final VideoRecorder workQueue;
    public Filter currentFilter;
    public EGL10 egl;
    public EGLContext eglContext;
    public Thread renderThread;
    public FrameBuffer offscreenTarget;
    public final ArrayList queuedFrames;
    public final ArrayList pendingRenders;
    public int currentFilterIndex;
    public Matrix transformMatrix;
    public ByteBuffer pixelBuffer;
    public int textureId;

    public FilterRenderer(final Context context, final FilterSource filterSource) {
        this.filters = (a_2<List<Filter>>) (a_2) filterSource;
        this.transformMatrix = new Matrix();
        // -1 means no texture has been assigned yet.
        this.textureId = -1;
        this.filterList = new ArrayList();
        this.pendingRenders = new ArrayList();
        this.queuedFrames = new ArrayList();
        this.workQueue = new VideoRecorder();
        // Initial capacity only; the deque still grows past three entries.
        this.stateQueue = new ArrayDeque<FaceFilter.FaceInfo>(3);
        this.initialState = new FaceFilter.FaceInfo(0);
        this.initialState.center.set(0.0f, 0.0f);
        this.scratchState = new FaceFilter.FaceInfo(0);
        this.currentState = new FaceFilter.FaceInfo(0);
    }

    /** Applies the filter offscreen at the bitmap's size and copies the result into the bitmap. */
    public static final void renderToBitmap(final FilterRenderer filterRenderer, final Bitmap bitmap, final Filter filter) {
        filterRenderer.getClass();
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();
        final FrameBuffer offscreenTarget = filterRenderer.offscreenTarget;
        // The target is reallocated only when the bitmap size changes. A missing target counts as
        // 0x0, so any non-empty bitmap gets one.
        if ((offscreenTarget != null ? offscreenTarget.width : 0) != width || (offscreenTarget != null ? offscreenTarget.height : 0) != height) {
            if (offscreenTarget != null) {
                offscreenTarget.release();
            }
            filterRenderer.offscreenTarget = new FrameBuffer(width, height, 33992);
        }
        final FaceFilter.FaceInfo currentState = filterRenderer.currentState;
        if (filter instanceof FaceFilter) {
            final FaceFilter faceFilter = (FaceFilter) filter;
            faceFilter.getClass();
            j_2.e(currentState, "<set-?>");
            // Face filters draw with the renderer's latest face state, not a copy made for this
            // render.
            faceFilter.faceInfo = currentState;
        }
        // Bitmap renders always use frame 0, wherever the live preview is in the sequence.
        filter.frameIndex = 0;
        filter.apply(filterRenderer.textureId, filterRenderer.offscreenTarget, null, width, height, filterRenderer.transformMatrix);
        checkGlError();
        // Flush so the draw is submitted before the pixels are read back.
        GLES20.glFlush();
        // Four bytes per pixel, e.g. 1080x1920 needs 8,294,400 bytes.
        final int byteCount = width * height * 4;
        final ByteBuffer byteBuffer = filterRenderer.pixelBuffer;
        // The buffer only grows and is reused across calls. A null buffer counts as capacity -1,
        // so it is allocated on first use.
        if ((byteBuffer != null ? byteBuffer.capacity() : -1) < byteCount) {
            final ByteBuffer pixelBuffer = ByteBuffer.allocateDirect(byteCount);
            pixelBuffer.order(ByteOrder.LITTLE_ENDIAN);
            filterRenderer.pixelBuffer = pixelBuffer;
        }
        final ByteBuffer pixelBuffer2 = filterRenderer.pixelBuffer;
        j_2.b(pixelBuffer2);
        ((Buffer) pixelBuffer2).rewind();
        GLES20.glReadPixels(0, 0, width, height, 6408, 5121, (Buffer) pixelBuffer2);
        ((Buffer) pixelBuffer2).rewind();
        bitmap.copyPixelsFromBuffer((Buffer) pixelBuffer2);
    }

    /** Drains pending GL errors, at most 100 of them. */
    public static void checkGlError() {
        // glGetError returns one pending flag per call and 0 once none remain. The cap keeps the
        // loop finite if it never returns 0.
        for (int i = 0; i < 100; ++i) {
            final int glGetError = GLES20.glGetError();
            if (glGetError == 0) {
                break;
            }
            a7.a_2.i(16);
            final String radix = Integer.toString(glGetError, 16);
            j_2.d(radix, "toString(...)");
            Thread.currentThread().getName();
        }
    }

    @Override
    public final void a(final o_2 owner) {
        // Interrupting ends any sleep or wait the render thread is in, so it can act on the flag
        // at once.
        this.renderEnabled.set(true);
        final Thread renderThread = this.renderThread;
        if (renderThread != null) {
            renderThread.interrupt();
        }
    }

    @Override
    public final void b(final o_2 owner) {
    }

    @Override
    public final void d(final o_2 owner) {
        // Only clears the flag; the thread and its GL state stay alive.
        this.renderEnabled.set(false);
    }

    public final void setFilterIndex(final int index) {
        // An out-of-range index is ignored and the current filter stays as it was.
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

    public final void release() {
        final Thread renderThread = this.renderThread;
        if (renderThread != null) {
            if (renderThread != null) {
                renderThread.getName();
            }
            // Both flags are cleared before the interrupt, so the woken thread sees it must stop.
            // join then waits for it to exit before GL objects are destroyed.
            this.renderRunning.set(false);
            this.renderEnabled.set(false);
            final Thread renderThread2 = this.renderThread;
            j_2.b(renderThread2);
            renderThread2.interrupt();
            try {
                final Thread renderThread3 = this.renderThread;
                j_2.b(renderThread3);
                renderThread3.join();
            }
            catch (InterruptedException ex) {}
            final Thread renderThread4 = this.renderThread;
            if (renderThread4 != null) {
                renderThread4.getName();
            }
            this.renderThread = null;
        }
        final FrameBuffer offscreenTarget = this.offscreenTarget;
        if (offscreenTarget != null) {
            offscreenTarget.release();
        }
        // Repeated calls are harmless: with no thread and nulled fields, every step is skipped.
        this.offscreenTarget = null;
        // programHandle is static and shared by all filters; 0 means none. Resetting it keeps the
        // program from being deleted twice.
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
            final EGL10 egl2 = this.egl;
            if (egl2 != null) {
                egl2.eglDestroySurface(this.eglDisplay, eglSurface);
            }
        }
        // Nulling the EGL fields keeps a second release() from destroying them again.
        this.egl = null;
        this.eglContext = null;
        this.eglSurface = null;
    }

    @Override
    public final void onDestroy(final o_2 owner) {
    }

    @Override
    public final void onStart(final o_2 owner) {
    }

    @Override
    public final void onStop(final o_2 owner) {
    }

    @Override
    public final void onSurfaceTextureAvailable(final SurfaceTexture surface, final int width, final int height) {
        j_2.e(surface, "surface");
        // Any earlier thread is stopped first, so at most one render thread exists.
        this.release();
        // threadCounter gives each new thread a distinct name.
        this.renderThread = new Thread(new h_2(this, 2), "Renderthread-" + this.threadCounter++);
        this.surfaceTexture = surface;
        // Sizes are stored negated here and in onSurfaceTextureSizeChanged; readers of these
        // fields must expect negative values.
        this.surfaceWidth = -width;
        this.surfaceHeight = -height;
        // Both flags are set before start, so the new thread sees them true from its first check.
        this.renderRunning.set(true);
        this.renderEnabled.set(true);
        final Thread renderThread = this.renderThread;
        j_2.b(renderThread);
        renderThread.start();
        final Thread renderThread2 = this.renderThread;
        if (renderThread2 != null) {
            renderThread2.getName();
        }
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(final SurfaceTexture surface) {
        j_2.e(surface, "surface");
        this.release();
        // Returning true lets the TextureView release the SurfaceTexture. release() has already
        // stopped the render thread, so nothing draws into it afterwards.
        return true;
    }

    @Override
    public final void onSurfaceTextureSizeChanged(final SurfaceTexture surface, final int width, final int height) {
        j_2.e(surface, "surface");
        this.surfaceWidth = -width;
        this.surfaceHeight = -height;
    }

    @Override
    public final void onSurfaceTextureUpdated(final SurfaceTexture surface) {
        j_2.e(surface, "surface");
    }
}
