/*
 * Runs a fragment shader from a raw resource over a texture and feeds it the face position and
 * size. ShaderProgramLoader builds the GL program lazily on the first getProgram and sets
 * hasFaceUniform then. Each draw first runs queued tasks, then prepares the program and input
 * texture. It then lets the beforeDraw callback set effect-specific uniforms, writes faceCenter
 * and faceSize where the shader declares them, and draws a four-vertex strip. pendingTasks is a
 * concurrent queue, so tasks can be posted from threads other than the one that draws.
 */
package app.shader;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;

import app.gl.ShaderUtils;
import filters.Filter;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.concurrent.ConcurrentLinkedQueue;

public final class FaceFilter extends Filter implements NamedFilter {
    public boolean hasFaceUniform;
    public final String name;
    public final Function1<FaceFilter, Unit> beforeDraw;
    public final Lazy<Integer> programLazy;
    /**
     * Tasks run at the start of the next draw, one by one in FIFO order.
     */
    public final ConcurrentLinkedQueue<Function0<Unit>> pendingTasks;
    public FaceInfo faceInfo;

    public FaceFilter(Context context, String name, int rawRes, Lambda<?> beforeDraw) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(beforeDraw, "beforeDraw");
        String fragmentShader = ShaderUtils.getStringFromRaw(context, rawRes);
        Intrinsics.checkNotNullExpressionValue(fragmentShader, "getStringFromRaw(...)");
        this.name = name;
        this.beforeDraw = (Function1<FaceFilter, Unit>) beforeDraw;
        ShaderProgramLoader shaderProgramLoader = new ShaderProgramLoader(context, fragmentShader, this);
        this.programLazy = LazyKt.lazy(shaderProgramLoader);
        // Starts with the face centered at (0.5, 0.5) and a zero size until something replaces
        // faceInfo.
        this.faceInfo = new FaceInfo(0);
        this.pendingTasks = new ConcurrentLinkedQueue<>();
    }

    // -1 means not found; 1281 and 1282 are GL_INVALID_VALUE and GL_INVALID_OPERATION
    public static boolean isValidLocation(int loc) {
        return loc >= 0 && loc != GLES20.GL_INVALID_VALUE && loc != GLES20.GL_INVALID_OPERATION;
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void draw(int texId, int width, int height) {
        // Drains every queued task in FIFO order first, including tasks added while draining. Only
        // then does it draw once. The program is built before, so the tasks read a known hasFaceUniform.
        getProgram();
        while (true) {
            ConcurrentLinkedQueue<Function0<Unit>> queue = this.pendingTasks;
            if (!queue.isEmpty()) {
                queue.remove().invoke();
            } else {
                // prepareDraw receives the program, the frame size and the single input texture,
                // with no extra textures.
                prepareDraw(getProgram(), new int[]{width, height}, new int[]{texId}, new int[0][]);
                // beforeDraw runs after prepareDraw and before the draw call, so values it sets
                // reach this frame.
                this.beforeDraw.invoke(this);
                PointF center = this.faceInfo.center;
                float centerX = center.x;
                float centerY = center.y;
                // Uniform locations are looked up every frame, and a shader without faceCenter or
                // faceSize simply skips that write.
                int faceCenterLocation = GLES20.glGetUniformLocation(getProgram(), "faceCenter");
                if (isValidLocation(faceCenterLocation)) {
                    GLES20.glUniform2f(faceCenterLocation, centerX, centerY);
                }
                PointF size = this.faceInfo.size;
                float sizeX = size.x;
                float sizeY = size.y;
                int faceSizeLocation = GLES20.glGetUniformLocation(getProgram(), "faceSize");
                if (isValidLocation(faceSizeLocation)) {
                    GLES20.glUniform2f(faceSizeLocation, sizeX, sizeY);
                }
                // Four strip vertices form two triangles covering the quad.
                GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
                return;
            }
        }
    }

    /**
     * The first call builds the program, so it must happen on a thread with a current GL context.
     */
    public final int getProgram() {
        return this.programLazy.getValue().intValue();
    }

    /**
     * Skips silently when the shader has no such uniform or the lookup fails, so setters can be
     * shared across shaders.
     */
    public final void setFloat(String uniformName, float value) {
        int uniformLocation = GLES20.glGetUniformLocation(getProgram(), uniformName);
        if (isValidLocation(uniformLocation)) {
            GLES20.glUniform1f(uniformLocation, value);
        }
    }

    /**
     * Both points compare by value in equals and hashCode.
     */
    public static final class FaceInfo {
        public PointF center;
        public PointF size;

        public FaceInfo() {
            this(0);
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof FaceInfo)) {
                return false;
            }
            FaceInfo faceInfo = (FaceInfo) obj;
            return Intrinsics.areEqual(this.center, faceInfo.center) && Intrinsics.areEqual(this.size, faceInfo.size);
        }

        @Override
        public final int hashCode() {
            return this.size.hashCode() + (this.center.hashCode() * 31);
        }

        @Override
        public final String toString() {
            return "FaceInfo(center=" + this.center + ", size=" + this.size + ")";
        }

        /**
         * The int argument is ignored, and both constructors give center (0.5, 0.5) and a zero
         * size.
         */
        public FaceInfo(int unused) {
            this.center = new PointF(0.5f, 0.5f);
            this.size = new PointF();
        }
    }
}
