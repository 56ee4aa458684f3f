package sequences;

import functions.ValueTransform;

import java.util.Iterator;

/**
 * Lazily skips null elements of the source. Each iterator starts a fresh iterator over the source.
 */
public final class NonNullSequence<T> implements Sequence<T> {

    public final Sequence<T> source;
    public final ValueTransform<T, Boolean> predicate;

    public NonNullSequence(TransformingSequence transformingSequence) {
        final NullCheck nullCheck = NullCheck.INSTANCE;
        this.source = transformingSequence;
        // Unchecked cast. NullCheck returns true exactly for null, so the iterator keeps elements
        // that test false.
        this.predicate = (ValueTransform<T, Boolean>) nullCheck;
    }

    @Override // sequences.Sequence
    public final Iterator<T> iterator() {
        return new NonNullIterator(this);
    }
}
