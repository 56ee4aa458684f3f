/*
 * Lazy initializer for a FaceFilter program. On first access it links the shared vertex shader
 * from a raw resource with the filter's fragment source. It records on the owning filter whether
 * the program has a faceCenter uniform and returns the program id. Because it runs inside the
 * Lazy, hasFaceUniform is set before the first getProgram returns.
 */
package app.shader;

import android.content.Context;
import android.opengl.GLES20;

import app.gl.ShaderUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import com.zalnonex.camerafx2.R;

public final class ShaderProgramLoader extends Lambda implements Function0 {
    public final Context context;
    public final FaceFilter owner;
    public final String shaderSource;

    public ShaderProgramLoader(Context context, String shaderSource, FaceFilter faceFilter) {
        super(0);
        this.context = context;
        this.shaderSource = shaderSource;
        this.owner = faceFilter;
    }

    @Override
    public final Object invoke() {
        // Needs a current GL context, so this runs on the thread that triggers the first
        // getProgram.
        int program = ShaderUtils.createProgram(ShaderUtils.getStringFromRaw(context, R.raw.vertext), shaderSource);
        int glGetUniformLocation = GLES20.glGetUniformLocation(program, "faceCenter");
        FaceFilter faceFilter = owner;
        faceFilter.hasFaceUniform = FaceFilter.isValidLocation(glGetUniformLocation);
        return Integer.valueOf(program);
    }
}
