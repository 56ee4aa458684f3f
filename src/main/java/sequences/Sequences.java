/*
 * Static helpers that build sequences. asSequence wraps an existing iterator, and generateSequence
 * starts from a seed and passes a next-element function on.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.sequences.ConstrainedOnceSequence;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Intrinsics;

public class Sequences {

    public static <T> Sequence<T> asSequence(Iterator<? extends T> it) {
        Intrinsics.checkNotNullParameter(it, "<this>");
        final Iterator iterator = it;
        Sequence asCachedSequence = new Sequence() {
            @Override
            public final Iterator iterator() {
                // The same iterator is returned each time, so its elements can be consumed only
                // once. The ConstrainedOnceSequence wrapper makes a second iterator call fail.
                return iterator;
            }
        };
        // The anonymous sequence is never a ConstrainedOnceSequence, so this always wraps it.
        return asCachedSequence instanceof ConstrainedOnceSequence ? asCachedSequence : new ConstrainedOnceSequence(asCachedSequence);
    }

    public static <T> Sequence<T> generateSequence(final T seed, Function1<? super T, ? extends T> nextFunction) {
        // Supplies the first element of the generated sequence.
        final class InitialValue extends Lambda<T> implements Function0<T> {
            public InitialValue() {
                super(0);
            }

            @Override
            public final T invoke() {
                return seed;
            }
        }
        // A null seed gives the empty sequence. Otherwise the seed supplier and nextFunction are
        // handed to GeneratorSequence.
        return seed == null ? EmptySequence.INSTANCE : new GeneratorSequence(new InitialValue(), nextFunction);
    }
}
