package sequences;

import androidx.camera.core.s0_2;

import functions.ValueSupplier;
import functions.ValueTransform;

import java.util.Iterator;

import runtime.FunctionBase;
import app.collections.Intrinsics;

public class Sequences extends s0_2 {

    /**
     * The inner sequence returns the same passed iterator on every call, so the elements can be
     * consumed only once.
     */
    public static <T> Sequence<T> asSequence(Iterator<? extends T> it) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        final Iterator iterator = it;
        Sequence asCachedSequence = new Sequence() {
            @Override
            public final Iterator iterator() {
                return iterator;
            }
        };
        // The anonymous sequence is never a OnceSequence, so this always wraps it.
        return asCachedSequence instanceof OnceSequence ? asCachedSequence : new OnceSequence(asCachedSequence);
    }

    public static <T> Sequence<T> generateSequence(final T seed, ValueTransform<? super T, ? extends T> nextFunction) {
        // Supplies the first element of the generated sequence.
        final class InitialValue extends FunctionBase implements ValueSupplier<T> {
            public InitialValue() {
                super(0);
            }

            @Override
            public final T invoke() {
                return seed;
            }
        }
        // A null seed gives the empty sequence without using nextFunction.
        return seed == null ? EmptySequence.INSTANCE : new GeneratorSequence(new InitialValue(), nextFunction);
    }
}
