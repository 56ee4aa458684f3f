/*
 * Holds one LruMap whose initial capacity of 135 lets its 100-entry limit fit without rehashing.
 */
package app.core;

public final class CacheHolder<K, T> {
	public final LruMap cache = new LruMap((int) Math.ceil(100/0.75f)+1);
}
