/*
 * Sequence with no elements. Every iteration returns the shared empty iterator, so the single
 * INSTANCE serves all callers.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.collections.EmptyIterator;

import java.util.Iterator;

public final class EmptySequence implements Sequence {

    public static final EmptySequence INSTANCE = new EmptySequence();

    @Override
    public final Iterator iterator() {
        return EmptyIterator.INSTANCE;
    }
}
