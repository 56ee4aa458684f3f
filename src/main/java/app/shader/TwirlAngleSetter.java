/*
 * A beforeDraw callback that writes one fixed value into the shader's twirlAngle uniform every
 * frame; TwirlAnimator varies the same uniform over time instead.
 */
package app.shader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TwirlAngleSetter extends Lambda implements Function1 {
    public final float twirlAngle;

    public TwirlAngleSetter(float twirlAngle) {
        super(1);
        this.twirlAngle = twirlAngle;
    }

    @Override
    public final Object invoke(Object obj) {
        FaceFilter filter = (FaceFilter) obj;
        Intrinsics.checkNotNullParameter(filter, "it");
        filter.setFloat("twirlAngle", this.twirlAngle);
        return Unit.INSTANCE;
    }
}
