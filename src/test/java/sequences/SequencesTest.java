/*
 * Checks the sequence helpers of this package and the array copies in app.collections on small
 * Integer inputs: generated sequences that end at null, a one-shot iterator sequence, take-while,
 * and mapping with the nulls dropped, then toArray and toTypedArray against collections whose
 * size() is wrong. of() wraps its arguments in a single list iterator, so each sequence built with
 * it can be walked only once, and every test builds a fresh one.
 */
package sequences;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import app.collections.CollectionToArrayKt;
import java.util.AbstractCollection;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import kotlin.sequences.Sequence;
import org.junit.Test;

/** The sequence and collection copies, called the way the Kotlin runtime calls them. */
public class SequencesTest {

    private static Sequence<Integer> of(Integer... values) {
        return Sequences.asSequence(Arrays.asList(values).iterator());
    }

    @Test
    public void generatedSequenceEndsAtNullAndListsItsValues() {
        // The generator ends when it returns null: 1, 2 and 3 give 2, 3 and 4, then 4 gives null,
        // so the list is [1, 2, 3, 4] with the seed included.
        Sequence<Integer> seq = Sequences.generateSequence(1, x -> x < 4 ? x + 1 : null);
        assertEquals(List.of(1, 2, 3, 4), ListBuilder.toList(seq));
        // A null seed yields no elements at all.
        assertEquals(List.of(), ListBuilder.toList(Sequences.generateSequence(null, x -> x)));
        assertEquals(List.of(7), ListBuilder.toList(of(7)));
    }

    @Test
    public void iteratorSequenceIsConsumedOnce() {
        Sequence<Integer> seq = of(1, 2);
        seq.iterator();
        // A second iterator() call on the same sequence must throw IllegalStateException instead
        // of handing back the drained iterator.
        assertThrows(IllegalStateException.class, seq::iterator);
    }

    @Test
    public void takeWhileSequenceTakesWhileThePredicateHolds() {
        // Stops at the first element that fails: 5 ends it, so the 3 after it is not taken, giving
        // [1, 2] rather than [1, 2, 3].
        assertEquals(List.of(1, 2), ListBuilder.toList(new TakeWhileSequence<>(of(1, 2, 5, 3), x -> x < 3)));
    }

    @Test
    public void mappedNonNullSequenceDropsNulls() {
        // Odd numbers map to null; NonNullSequence drops them, leaving "n2" and "n4" in order.
        TransformingSequence<Integer, String> mapped = new TransformingSequence<>(of(1, 2, 3, 4), x -> x % 2 == 0 ? "n" + x : null);
        assertEquals(List.of("n2", "n4"), ListBuilder.toList(new NonNullSequence<String>(mapped)));
    }

    /** A collection whose size() is wrong, as one that changes while it is copied. */
    private static AbstractCollection<Integer> sized(int reported, Integer... values) {
        // Iterates the real values but reports a fixed size, so a copy that trusted size() would
        // drop or pad elements.
        return new AbstractCollection<Integer>() {
            @Override public Iterator<Integer> iterator() { return Arrays.asList(values).iterator(); }
            @Override public int size() { return reported; }
        };
    }

    @Test
    public void toArrayFollowsTheElementsNotTheReportedSize() {
        // Reported size 2 with three elements: the copy grows to hold all three. Reported size 3
        // with one element: it is trimmed to one.
        assertArrayEquals(new Object[] {1, 2, 3}, CollectionToArrayKt.toArray(sized(2, 1, 2, 3)));
        assertArrayEquals(new Object[] {1}, CollectionToArrayKt.toArray(sized(3, 1)));
        Integer[] target = {9, 9, 9};
        // One element fits in the three-slot target, so that array is filled in place: slot 0 gets
        // 1, the slot right after the last element is set to null, and slot 2 keeps its 9, as
        // Collection.toArray(T[]) does.
        assertArrayEquals(new Integer[] {1, null, 9}, CollectionToArrayKt.toTypedArray(List.of(1), target));
    }
}
