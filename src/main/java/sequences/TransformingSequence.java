/*
 * Lazy map over a source sequence. Each iterator call opens a new source iterator and applies
 * transform to an element only when next is called. The iterator is an inner class, so it reads
 * the outer source and transform fields directly.
 */
package sequences;

import kotlin.sequences.Sequence;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;

public final class TransformingSequence<T, R> implements Sequence<R> {

    public final Sequence<T> source;
    public final Function1<T, R> transform;

    public TransformingSequence(Sequence<? extends T> sequence, Function1<? super T, ? extends R> valueTransform) {
        this.source = (Sequence<T>) sequence;
        this.transform = (Function1<T, R>) valueTransform;
    }

    @Override
    public final Iterator<R> iterator() {
        return new TransformingIterator();
    }

    public final class TransformingIterator implements Iterator<R>, KMappedMarker {

        public final Iterator<T> sourceIterator;

        public TransformingIterator() {
            // Each TransformingIterator opens its own source iterator, so a source that can be
            // iterated many times gives independent passes.
            this.sourceIterator = TransformingSequence.this.source.iterator();
        }

        @Override
        public final boolean hasNext() {
            return sourceIterator.hasNext();
        }

        @Override
        public final R next() {
            // A null returned by transform is passed on as is. NonNullSequence is what filters
            // such values out.
            return transform.invoke(sourceIterator.next());
        }

        @Override
        public final void remove() {
            throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
    }

}
