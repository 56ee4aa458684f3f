/*
 * Groups decoder entries into named buckets and answers which resource classes can be decoded from
 * a given data class. getOrCreateEntries is the path that adds buckets, keeping keys and
 * entriesByKey in step, and callers add entries to the list it returns. findMatching walks keys in
 * order and collects distinct target classes.
 */
package app.registry;

import com.bumptech.glide.load.ResourceDecoder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class ResourceDecoderRegistry {
	/**
	 * Bucket names in first-request order; findMatching takes its ordering from this list, not
	 * from the map.
	 */
	public final ArrayList keys = new ArrayList<String>();
	public final HashMap<String,List<DecoderEntry<?,?>>> entriesByKey = new HashMap<String,List<DecoderEntry<?,?>>>();

	/**
	 * Each bucket is recorded once in keys, in first-use order, and gets an empty list on first
	 * request.
	 */
	public final synchronized List<DecoderEntry<?,?>> getOrCreateEntries(String bucket) {
		if (!keys.contains(bucket)) {
			keys.add(bucket);
		}
		// If a list already exists for the bucket, that same list is returned, so entries added to
		// it are seen by later findMatching calls.
		List<DecoderEntry<?,?>> entries = entriesByKey.get(bucket);
		if (entries == null) {
			entries = new ArrayList<DecoderEntry<?,?>>();
			entriesByKey.put(bucket, entries);
		}
		return entries;
	}

	public final synchronized ArrayList<Class<?>> findMatching(Class<?> dataClass, Class<?> resourceType) {
		ArrayList<Class<?>> result = new ArrayList<Class<?>>();
		// Buckets are walked in the order they were first requested, so results from earlier
		// buckets come first.
		Iterator<Object> iterator = keys.iterator();
		while (iterator.hasNext()) {
			final String key = (String) iterator.next();
			final List<DecoderEntry<?,?>> entries = entriesByKey.get(key);
			// Keys added through getOrCreateEntries always have a list; this skip covers names
			// placed in keys by other means.
			if (entries == null) {
				continue;
			}
			for (DecoderEntry<?,?> entry : entries) {
				// An entry matches when dataClass is a subtype of its source and its target is a
				// subtype of resourceType. For example, an Object-to-Bitmap entry matches the
				// query (InputStream, Object). Duplicate targets keep their first position.
				if (entry.sourceType.isAssignableFrom(dataClass) && resourceType.isAssignableFrom(entry.targetType) && !result.contains(entry.targetType)) {
					result.add(entry.targetType);
				}
			}
		}
		return result;
	}

	/**
	 * Pairs a decoder with the class it reads and the class it produces; findMatching looks only
	 * at the two classes.
	 */
	public static final class DecoderEntry<T, R> {
		public final ResourceDecoder<T, R> converter;
		public final Class<R> targetType;
		public final Class<T> sourceType;

		public DecoderEntry(Class<T> dataClass, Class<R> resourceClass, ResourceDecoder<T, R> converter) {
			this.sourceType = dataClass;
			this.targetType = resourceClass;
			this.converter = converter;
		}
	}
}
