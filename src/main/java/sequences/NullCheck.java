/*
 * Predicate used by NonNullSequence. It returns true for null and false otherwise, and
 * NonNullIterator keeps the elements where it returns false.
 */
package sequences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

public final class NullCheck extends Lambda implements Function1 {
    public static final NullCheck INSTANCE = new NullCheck(1);

    public NullCheck(int i) {
        super(i);
    }

    @Override
    public final Object invoke(Object obj) {
        return Boolean.valueOf(obj == null);
    }
}
