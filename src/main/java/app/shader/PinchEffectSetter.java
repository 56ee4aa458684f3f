/*
 * A beforeDraw callback that sets the shader's integer uniform "pinch" to 1 before every draw of a
 * FaceFilter. It keeps no state, so one shared INSTANCE serves every filter.
 */
package app.shader;

import android.opengl.GLES20;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PinchEffectSetter extends Lambda implements Function1 {
    public static final PinchEffectSetter INSTANCE = new PinchEffectSetter(1);

    @Override
    public final Object invoke(Object obj) {
        FaceFilter filter = (FaceFilter) obj;
        Intrinsics.checkNotNullParameter(filter, "it");
        // The lookup runs on every call, and shaders without a pinch uniform are left untouched.
        int glGetUniformLocation = GLES20.glGetUniformLocation(filter.getProgram(), "pinch");
        if (FaceFilter.isValidLocation(glGetUniformLocation)) {
            GLES20.glUniform1i(glGetUniformLocation, 1);
        }
        return Unit.INSTANCE;
    }

    public PinchEffectSetter(int arity) {
        super(arity);
    }
}
