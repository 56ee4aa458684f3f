package sequences;

import markers.MappedMarker;

import java.util.Iterator;

import text.TextSequence;

/**
 * Adapts a sequence for for-each loops. Each iterator() call delegates to the sequence.
 */
public final class SequenceIterable implements Iterable<Object>, MappedMarker {

    public final Sequence sequence;

    public SequenceIterable(TextSequence sequence) {
        this.sequence = sequence;
    }

    @Override // java.lang.Iterable
    public final Iterator<Object> iterator() {
        return sequence.iterator();
    }
}
