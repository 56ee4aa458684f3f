/*
 * Access-ordered map of soft references that drops its least recently used entry once a put takes
 * the size past 100.
 */
package app.core;

import java.lang.ref.SoftReference;
import java.util.LinkedHashMap;
import java.util.Map;

public final class LruMap
		extends LinkedHashMap<Object, SoftReference<Object>> {
	public final int maxSize = 100;

	public LruMap(int mapInitialCapacity) {
		// The true argument selects access order, so each get moves an entry to the end and the
		// eldest is the least recently used.
		super(mapInitialCapacity, 0.75f, true);
	}

	@Override
	public final boolean removeEldestEntry(
			Map.Entry<Object, SoftReference<Object>> eldest) {
		return size() > maxSize;
	}
}
