/*
 * Lazily filters a NonNullSequence's source and yields only the elements for which the predicate
 * returns false. state is -1 when the next element is not yet known, 1 when nextValue holds one,
 * and 0 when the source is exhausted. hasNext and next both compute on demand, so either may be
 * called first.
 */
package sequences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Iterator;
import java.util.NoSuchElementException;

public final class NonNullIterator implements Iterator, KMappedMarker {

    public final NonNullSequence sequence;
    public final Iterator sourceIterator;
    public Object nextValue;
    public int state;

    public NonNullIterator(NonNullSequence nonNullSequence) {
        this.sequence = nonNullSequence;
        this.sourceIterator = nonNullSequence.source.iterator();
        this.state = -1;
    }

    /**
     * Skips rejected elements until one passes or the source ends. For example, a source of a,
     * null, b with NullCheck yields a and then b.
     */
    public final void computeNext() {
        Function1 valueTransform;
        Object next;
        while (true) {
            Iterator it = this.sourceIterator;
            if (it.hasNext()) {
                next = it.next();
                NonNullSequence nonNullSequence = this.sequence;
                valueTransform = nonNullSequence.predicate;
                // Keep the element when the null check is false.
                if (!((Boolean) valueTransform.invoke(next)).booleanValue()) {
                    break;
                }
            } else {
                this.state = 0;
                return;
            }
        }
        this.nextValue = next;
        this.state = 1;
    }

    @Override
    public final boolean hasNext() {
        if (this.state == -1) {
            computeNext();
        }
        return this.state == 1;
    }

    @Override
    public final Object next() {
        if (this.state == -1) {
            computeNext();
        }
        if (this.state != 0) {
            Object obj = this.nextValue;
            // Clears the slot and resets state to -1, so the next hasNext pulls a fresh element.
            this.nextValue = null;
            this.state = -1;
            return obj;
        }
        // Reached only once the source is exhausted.
        throw new NoSuchElementException();
    }

    @Override
    public final void remove() {
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }
}
