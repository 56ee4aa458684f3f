/*
 * Adapts a Sequence to Iterable so it can be used in for-each loops. Each iterator call delegates
 * straight to the sequence, with no caching.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class SequenceIterable implements Iterable<Object>, KMappedMarker {

    public final Sequence sequence;

    public SequenceIterable(Sequence sequence) {
        this.sequence = sequence;
    }

    @Override
    public final Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
