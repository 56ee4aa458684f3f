/*
 * Pairs a source sequence with a predicate and hands out a fresh TakeWhileIterator on every
 * iterator call, so the cut-off is worked out again on each pass and nothing is cached.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

/**
 * Each iterator restarts the source. The predicate is applied per element by TakeWhileIterator, which
 * stops at the first failure.
 */
public final class TakeWhileSequence<T> implements Sequence<T> {

    public final Sequence<T> source;
    public final Function1<T, Boolean> predicate;

    public TakeWhileSequence(Sequence<? extends T> sequence, Function1<? super T, Boolean> valueTransform) {
        // Unchecked casts narrow the wildcard types to T; they cost nothing at runtime because of
        // erasure.
        this.source = (Sequence<T>) sequence;
        this.predicate = (Function1<T, Boolean>) valueTransform;
    }

    @Override
    public final Iterator<T> iterator() {
        return new TakeWhileIterator(this);
    }
}
