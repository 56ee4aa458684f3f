/*
 * SharedPreferences.Editor that writes straight into a PrefStore's maps under the store's lock, so
 * getters see changes even before apply. apply and commit only bump the write counter and schedule
 * a delayed background flush.
 */
package app.core;

import android.content.SharedPreferences;

import java.util.Set;

public final class PrefsEditor implements SharedPreferences.Editor {
	public final PrefStore store;

	public PrefsEditor(PrefStore store) {
		this.store = store;
	}

	public void apply() {
		store.writeCounter.incrementAndGet();
		// Only the first apply since the last flush posts a FlushTask; later applies within the
		// 100 ms delay are covered by it.
		if (store.scheduled.compareAndSet(false, true) /* was false, now true */) {
			UiUtils.postDelayed(new FlushTask(store), 100);
		}
	}

	public SharedPreferences.Editor clear() {
		synchronized (store) {
			store.strings.clear();
			store.longs.clear();
			return this;
		}
	}

	/**
	 * Returns true before anything reaches the file.
	 */
	public boolean commit() {
		apply();
		return true;
	}

	public SharedPreferences.Editor putBoolean(String key, boolean value) {
		synchronized (store) {
			// Stores booleans as 1 or 0, matching importFrom.
			store.longs.put(key, value ? 1L : 0L);
			return this;
		}
	}

	public SharedPreferences.Editor putFloat(String key, float value) {
		synchronized (store) {
			// Stores the raw float bits, so 1.0f is kept as 1065353216.
			store.longs.put(key, (long) Float.floatToIntBits(value));
			return this;
		}
	}

	public SharedPreferences.Editor putInt(String key, int value) {
		synchronized (store) {
			store.longs.put(key, (long) value);
			return this;
		}
	}

	public SharedPreferences.Editor putLong(String key, long value) {
		synchronized (store) {
			store.longs.put(key, value);
			return this;
		}
	}

	public SharedPreferences.Editor putString(String key, String value) {
		synchronized (store) {
			store.strings.put(key, value);
			return this;
		}
	}

	public SharedPreferences.Editor putStringSet(String key,
												 Set<String> values) {
		throw new UnsupportedOperationException();
	}

	/**
	 * Removes the key from both maps, since the editor does not know which type it holds.
	 */
	public SharedPreferences.Editor remove(String key) {
		synchronized (store) {
			store.strings.remove(key);
			store.longs.remove(key);
			return this;
		}
	}
}
