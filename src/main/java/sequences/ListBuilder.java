package sequences;

import kotlin.sequences.Sequence;
import kotlin.collections.CollectionsKt;

import kotlin.collections.EmptyList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ListBuilder {

    /**
     * Zero elements return the shared EmptyList, one element goes to listOf, and two or more fill a
     * new ArrayList in source order.
     */
    public static <T> List<T> toList(Sequence<? extends T> sequence) {
        final Iterator it = sequence.iterator();
        if (!it.hasNext()) {
            return EmptyList.INSTANCE;
        }
        Object next = it.next();
        if (!it.hasNext()) {
            return (List<T>) CollectionsKt.listOf(next);
        }
        final ArrayList arrayList = new ArrayList();
        while (true) {
            arrayList.add(next);
            if (!it.hasNext()) {
                return arrayList;
            }
            next = it.next();
        }
    }

}
