/*
 * A beforeDraw callback holding three fixed floats that it writes each frame into the shader's
 * scaleX, scaleY and radiusFactor uniforms. StretchFilterFactory pairs it with the stretch shader;
 * any uniform the shader lacks is skipped by setFloat.
 */
package app.shader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class StretchEffectSetter extends Lambda implements Function1 {
    public final float scaleX;
    public final float scaleY;
    public final float radiusFactor;

    public StretchEffectSetter(float scaleX, float scaleY, float radiusFactor) {
        super(1);
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.radiusFactor = radiusFactor;
    }

    @Override
    public final Object invoke(Object obj) {
        FaceFilter filter = (FaceFilter) obj;
        Intrinsics.checkNotNullParameter(filter, "it");
        filter.setFloat("scaleX", this.scaleX);
        filter.setFloat("scaleY", this.scaleY);
        filter.setFloat("radiusFactor", this.radiusFactor);
        return Unit.INSTANCE;
    }
}
