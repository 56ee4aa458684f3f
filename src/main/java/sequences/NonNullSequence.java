/*
 * Sequence over a TransformingSequence that drops null results. The predicate is always NullCheck,
 * and each iterator call starts a new NonNullIterator over a fresh source iterator.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import java.util.Iterator;

public final class NonNullSequence<T> implements Sequence<T> {

    public final Sequence<T> source;
    public final Function1<T, Boolean> predicate;

    public NonNullSequence(TransformingSequence transformingSequence) {
        final NullCheck nullCheck = NullCheck.INSTANCE;
        this.source = transformingSequence;
        this.predicate = (Function1<T, Boolean>) nullCheck;
    }

    @Override
    public final Iterator<T> iterator() {
        return new NonNullIterator(this);
    }
}
