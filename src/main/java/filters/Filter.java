/*
 * Renders a camera frame in two passes. apply draws the external OES texture through a shared copy
 * program into a static offscreen FrameBuffer, applying the SurfaceTexture matrix and the view's
 * turn; it then binds the real target and calls the subclass's draw with that buffer's 2D texture.
 * Subclasses use prepareDraw to set up their own program over the same full-target quad. The copy
 * program and copy buffer are static, shared by every filter on the GL thread, and rebuilt when
 * programHandle is reset to 0 or the size changes.
 */
package filters;

import android.content.Context;
import android.graphics.Matrix;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import app.gl.ShaderUtils;

import gl.FrameBuffer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of the GL filters. apply() copies the camera's external texture, turned by the view transform, into a
 * 2D texture, binds the target (a FrameBuffer, or the window surface when null) and lets the filter draw
 * from that 2D texture with draw(). prepareDraw() sets a filter program up for a full-target quad.
 */
public abstract class Filter {
    /** The program that copies the camera texture; shared by all filters, deleted by the renderer. */
    public static int programHandle;
    /**
     * Offscreen copy of the camera picture, sized to the last apply call.
     */
    private static FrameBuffer cameraFrame;
    /**
     * Triangle-strip corners in clip space: bottom-left, bottom-right, top-left, top-right.
     */
    private static final FloatBuffer QUAD = floats(-1, -1, 1, -1, -1, 1, 1, 1);
    /**
     * Texture coordinates that match QUAD's corners one for one, so the whole texture covers the
     * whole target.
     */
    private static final FloatBuffer TEX_COORDS = floats(0, 0, 1, 0, 0, 1, 1, 1);
    /**
     * Column-major 4x4 identity, used when no texture matrix is given.
     */
    private static final float[] IDENTITY = {1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1, 0, 0, 0, 0, 1};
    /**
     * Turns the texture coordinate by transform first, then maps it with the SurfaceTexture
     * matrix; the position passes through unchanged.
     */
    private static final String COPY_VERTEX = "attribute vec2 position;\nattribute vec2 texCoord;\n"
            + "uniform mat4 textureMatrix;\nuniform mat3 transform;\nvarying vec2 uv;\n"
            + "void main() {\n  vec2 turned = (transform * vec3(texCoord, 1.0)).xy;\n"
            + "  uv = (textureMatrix * vec4(turned, 0.0, 1.0)).xy;\n  gl_Position = vec4(position, 0.0, 1.0);\n}\n";
    /**
     * Samples the external camera texture, which needs the OES extension and a samplerExternalOES
     * sampler.
     */
    private static final String COPY_FRAGMENT = "#extension GL_OES_EGL_image_external : require\n"
            + "precision mediump float;\nuniform samplerExternalOES texture0;\nvarying vec2 uv;\n"
            + "void main() {\n  gl_FragColor = texture2D(texture0, uv);\n}\n";

    /** Frames drawn since this filter was selected; animated filters read it as the uniform frameIndex. */
    public int frameIndex;
    public final Context context;

    public Filter(Context context) {
        this.context = context;
    }

    /** Draws the filter from the 2D texture into the bound target. */
    public abstract void draw(int textureId, int width, int height);

    /**
     * Draws the camera's external texture through this filter into target (null: the window surface).
     * textureMatrix is the SurfaceTexture's (null: identity); transform turns the picture upright.
     */
    public void apply(int textureId, FrameBuffer target, float[] textureMatrix, int width, int height, Matrix transform) {
        if (programHandle == 0) {
            // A new program means a new GL context, where the old copy target does not exist.
            programHandle = ShaderUtils.createProgram(COPY_VERTEX, COPY_FRAGMENT);
            cameraFrame = null;
        }
        // A size change frees the old buffer before making a new one. Unit GL_TEXTURE7 keeps the
        // new texture's binding off unit 0, which the copy uses.
        if (cameraFrame == null || cameraFrame.width != width || cameraFrame.height != height) {
            if (cameraFrame != null) cameraFrame.release();
            cameraFrame = new FrameBuffer(width, height, GLES20.GL_TEXTURE7);
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, cameraFrame.framebuffer);
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programHandle);
        bindQuad(programHandle);
        // The external texture goes on unit 0, matching the sampler value set just after.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(programHandle, "texture0"), 0);
        GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(programHandle, "textureMatrix"), 1, false,
                textureMatrix != null ? textureMatrix : IDENTITY, 0);
        float[] m = new float[9];
        transform.getValues(m);
        // android.graphics.Matrix is row-major, GL wants columns.
        float[] columns = {m[0], m[3], m[6], m[1], m[4], m[7], m[2], m[5], m[8]};
        GLES20.glUniformMatrix3fv(GLES20.glGetUniformLocation(programHandle, "transform"), 1, false, columns, 0);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        // Rebinding here lets draw render into the caller's target; 0 is the default framebuffer,
        // the window surface. The viewport keeps the same width and height as the copy.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target != null ? target.framebuffer : 0);
        GLES20.glViewport(0, 0, width, height);
        // draw receives the copy's texture, not the camera's, so subclass shaders can sample a
        // plain sampler2D.
        draw(cameraFrame.textureId, width, height);
    }

    /**
     * Uses program for a quad over the whole target: attributes position and texCoord, uniforms size (the
     * target size), frameIndex, texture0.. bound to textures (2D), and each extra {location, value} int.
     */
    public void prepareDraw(int program, int[] size, int[] textures, int[][] extra) {
        // The extra entries are uniform locations that the caller has already looked up in this
        // program. Nothing is drawn here.
        GLES20.glUseProgram(program);
        bindQuad(program);
        GLES20.glUniform2f(GLES20.glGetUniformLocation(program, "size"), size[0], size[1]);
        GLES20.glUniform1f(GLES20.glGetUniformLocation(program, "frameIndex"), frameIndex);
        for (int i = 0; i < textures.length; i++) {
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[i]);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "texture" + i), i);
        }
        for (int[] uniform : extra) {
            GLES20.glUniform1i(uniform[0], uniform[1]);
        }
    }

    private static void bindQuad(int program) {
        // Both attributes read tightly packed float pairs from the static buffers, one pair per
        // strip vertex.
        int position = GLES20.glGetAttribLocation(program, "position");
        GLES20.glEnableVertexAttribArray(position);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, QUAD);
        int texCoord = GLES20.glGetAttribLocation(program, "texCoord");
        GLES20.glEnableVertexAttribArray(texCoord);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, TEX_COORDS);
    }

    private static FloatBuffer floats(float... values) {
        // GL reads from a direct buffer in native order outside the Java heap. The position is
        // rewound to 0 so reading starts at the first value.
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(values).position(0);
        return buffer;
    }
}
