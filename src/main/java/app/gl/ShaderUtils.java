/*
 * Loads GLSL source text from raw resources and turns a vertex and fragment source pair into a
 * linked GLES2 program. createProgram compiles both sources through compile, links them, and
 * releases the shader objects at once, since the program keeps them alive. A link failure is
 * logged and reported by returning 0. Every GL call here needs a current GL context on the calling
 * thread.
 */
package app.gl;

import android.content.Context;
import android.opengl.GLES20;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** Reads shader sources from raw resources and builds GLES2 programs from them. */
public final class ShaderUtils {
    private static final String TAG = "ShaderUtils";

    private ShaderUtils() {}

    public static String getStringFromRaw(Context context, int resId) {
        try (InputStream in = context.getResources().openRawResource(resId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // read returns -1 at end of stream, which ends the loop. Decoding only after all
            // chunks are collected keeps a UTF-8 character split across two 4096-byte reads
            // intact.
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            return new String(out.toByteArray(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            // Any IOException, including one from closing the stream, is rethrown unchecked
            // together with the resource id.
            throw new IllegalStateException("Cannot read raw resource " + resId, e);
        }
    }

    /** Compiles and links the two shaders; logs the GL info log and gives 0 when that fails. */
    public static int createProgram(String vertexSource, String fragmentSource) {
        int vertex = compile(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragment = compile(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        // Deleting right after linking only marks the shaders; GL frees them once the program they
        // are attached to is deleted.
        GLES20.glDeleteShader(vertex);
        GLES20.glDeleteShader(fragment);
        // The GLES20 binding writes the queried value into an array at the given offset, hence the
        // one-element array.
        int[] status = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, status, 0);
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Program link failed: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            // 0 is never a valid program name, so it signals failure to the caller.
            return 0;
        }
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] status = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, status, 0);
        // A failed compile is only logged and its handle is still returned, so the failure shows
        // up again as a failed link, and createProgram returns 0.
        if (status[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "Shader compile failed: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
