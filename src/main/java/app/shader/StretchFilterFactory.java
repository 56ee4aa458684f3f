/*
 * Creates face filters that all share the stretch fragment shader and differ only in name and the
 * three values given to a StretchEffectSetter. The shader text is read when FaceFilter is
 * constructed, while the program is only compiled on its first draw.
 */
package app.shader;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.zalnonex.camerafx2.R;

public final class StretchFilterFactory {
    public final Context context;

    public StretchFilterFactory(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.context = context;
    }

    public final FaceFilter createStretch(String name, float scaleX, float scaleY, float radiusFactor) {
        StretchEffectSetter stretchEffectSetter = new StretchEffectSetter(scaleX, scaleY, radiusFactor);
        Context context = this.context;
        int shaderRes = R.raw.stretch;
        return new FaceFilter(context, name, shaderRes, stretchEffectSetter);
    }
}
