/*
 * ValueProvider with a stored int that getValue returns, 1 by default; init does nothing.
 */
package app.core;

import values.ValueProvider;

public final class Counter implements ValueProvider {
    public int value;

    public Counter() {
        value = 1;
    }

    @Override
    public void init() {
    }

    @Override
    public int getValue() {
        return value;
    }

    public Counter(int value) {
        this.value = value;
    }
}
