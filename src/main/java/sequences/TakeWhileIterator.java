/*
 * Lazily yields source elements while the predicate accepts them. hasNext and next call
 * computeNext only when state is -1, so each source element is read and tested once, and the first
 * rejected element ends the iteration for good. For a source 1, 2, 5, 3 and the predicate x < 4 it
 * yields 1 and 2; 5 is consumed and 3 is never read.
 */
package sequences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * KMappedMarker marks this to Kotlin as a read-only iterator.
 */
public final class TakeWhileIterator<T> implements Iterator, KMappedMarker {

    public final TakeWhileSequence<T> sequence;
    public final Iterator<T> sourceIterator;
    /**
     * -1 means the next element is not computed yet, 0 means iteration has ended, and 1 means
     * nextValue is ready.
     */
    public int state;
    public T nextValue;

    public TakeWhileIterator(TakeWhileSequence<T> takeWhileSequence) {
        this.sequence = takeWhileSequence;
        // Each iterator takes a new iterator from the source, so it starts from the source's
        // beginning.
        this.sourceIterator = takeWhileSequence.source.iterator();
        this.state = -1;
    }

    // Yields elements only while the predicate holds; the first failing element ends the iteration.
    public final void computeNext() {
        Function1 valueTransform;
        T next;
        if (!this.sourceIterator.hasNext()) {
            this.state = 0;
            return;
        }
        next = this.sourceIterator.next();
        valueTransform = this.sequence.predicate;
        if (!((Boolean) valueTransform.invoke(next)).booleanValue()) {
            // The failing element is consumed and not returned. Because state stays 0, later calls
            // report no more elements even if the source has more.
            this.state = 0;
            return;
        }
        this.state = 1;
        this.nextValue = next;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            computeNext();
        }
        // Repeated hasNext calls do not advance, because state is no longer -1 after the first
        // call.
        return this.state == 1;
    }

    @Override
    public final T next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state != 0) {
            T t = this.nextValue;
            // Clearing nextValue drops this iterator's reference to the returned element.
            this.nextValue = null;
            // Resetting to -1 makes the next hasNext or next call test one more source element.
            this.state = -1;
            return t;
        }
        // Reached when the source is exhausted or an element has failed the predicate.
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
