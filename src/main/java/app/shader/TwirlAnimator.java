/*
 * A beforeDraw callback that animates the shader's twirlAngle uniform. On each frame it sets the
 * angle to 0.3 * sin(4 * t), where t is the seconds elapsed since startTimeMillis.
 */
package app.shader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TwirlAnimator extends Lambda implements Function1 {
    public final long startTimeMillis;
    public final float amplitude;

    public TwirlAnimator(long startTimeMillis) {
        super(1);
        this.startTimeMillis = startTimeMillis;
        this.amplitude = 0.3f;
    }

    @Override
    public final Object invoke(Object obj) {
        FaceFilter filter = (FaceFilter) obj;
        Intrinsics.checkNotNullParameter(filter, "it");
        long currentTimeMillis = System.currentTimeMillis();
        // Oscillates the twirl angle over time since start
        double sin = Math.sin(((double) (currentTimeMillis - this.startTimeMillis)) / 1000.0d * 4);
        // At 500 ms, sin(2) ≈ 0.909 gives an angle of about 0.273; values stay within ±0.3 and
        // repeat every 2π/4 ≈ 1.57 s.
        filter.setFloat("twirlAngle", (float) (sin * amplitude));
        return Unit.INSTANCE;
    }
}
