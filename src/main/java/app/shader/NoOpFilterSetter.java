/*
 * A beforeDraw callback for FaceFilter that sets no uniforms; the single shared INSTANCE holds no
 * state.
 */
package app.shader;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NoOpFilterSetter extends Lambda implements Function1 {
    public static final NoOpFilterSetter INSTANCE = new NoOpFilterSetter(1);

    @Override
    public final Object invoke(Object obj) {
        FaceFilter filter = (FaceFilter) obj;
        // Throws when given null, even though nothing else is done with the filter.
        Intrinsics.checkNotNullParameter(filter, "it");
        return Unit.INSTANCE;
    }

    public NoOpFilterSetter(int arity) {
        super(arity);
    }
}
