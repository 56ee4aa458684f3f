/*
 * Generic source of a value; CachedValue and TimedCache implement it.
 */
package app.core;

public interface Supplier<T> {
    T get();
}
