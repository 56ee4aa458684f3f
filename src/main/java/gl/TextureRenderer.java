/*
 * Builds one textured-quad program and an interleaved vertex buffer, then draws a shared 2D
 * texture over the whole viewport. The caller sets the texture id once. For each frame, with the
 * encoder's surface current, it puts the program in use and calls prepareDraw, setUniforms and
 * drawQuad in that order.
 */
package gl;

import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Draws the render thread's frame texture (a GL_TEXTURE_2D shared through the EGL context, its id
 * set by setTextureId) as a full-screen quad into the current surface, the encoder's input.
 */
public final class TextureRenderer {
    private static final String VERTEX_SHADER = "attribute vec4 aPosition;\n"
            + "attribute vec2 aTexCoord;\n"
            + "varying vec2 vTexCoord;\n"
            + "void main() {\n  gl_Position = aPosition;\n  vTexCoord = aTexCoord;\n}\n";
    private static final String FRAGMENT_SHADER = "precision mediump float;\n"
            + "varying vec2 vTexCoord;\n"
            + "uniform sampler2D uTexture;\n"
            + "void main() {\n  gl_FragColor = texture2D(uTexture, vTexCoord);\n}\n";
    // x, y, s, t of the 4 triangle-strip vertices covering the viewport
    private static final float[] QUAD = {-1f, -1f, 0f, 0f, 1f, -1f, 1f, 0f, -1f, 1f, 0f, 1f, 1f, 1f, 1f, 1f};

    public final int program;
    private final FloatBuffer quad;
    /**
     * Id of a texture made in the sharing context; it is 0 until setTextureId is called.
     */
    private int textureId;

    public TextureRenderer() {
        program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, compile(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER));
        GLES20.glAttachShader(program, compile(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER));
        GLES20.glLinkProgram(program);
        // GL needs direct, native-order storage to read the floats.
        quad = ByteBuffer.allocateDirect(QUAD.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        quad.put(QUAD).position(0);
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        return shader;
    }

    public void setTextureId(int textureId) {
        this.textureId = textureId;
    }

    /** Binds the quad's positions and texture coordinates; expects the program in use. */
    public void prepareDraw() {
        int position = GLES20.glGetAttribLocation(program, "aPosition");
        int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
        // glVertexAttribPointer starts reading at the buffer's current position, so the position
        // is set before each call. x and y start at index 0 and s and t at index 2, both with a
        // 16-byte stride, which is four floats per vertex.
        quad.position(0);
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(position);
        quad.position(2);
        GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 16, quad);
        GLES20.glEnableVertexAttribArray(texCoord);
    }

    public void setUniforms() {
        // The texture goes on unit 0 and the sampler is pointed at 0, so uTexture reads it.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "uTexture"), 0);
    }

    public void drawQuad() {
        // Four vertices drawn as a strip form two triangles covering the viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
    }
}
