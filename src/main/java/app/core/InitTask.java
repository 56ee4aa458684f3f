/*
 * Initializes the stores and experiment ids on the thread running this task, then marks the
 * Initializer INITIALIZED and releases the queued callbacks. expbits is read from the ids store,
 * or created once from the package name plus a random value and then saved. Each enabled IdType
 * gets an id hashed from the hex of expbits followed by its index. Start callbacks are posted to
 * the main thread, while ready callbacks run right here afterwards.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.security.SecureRandom;

import hashing.ByteHasher;

public final class InitTask implements Runnable {
	public final Initializer initializer;
	public InitTask(Initializer initializer) {
		super();
		this.initializer = initializer;
	}

	@Override
	public void run() {
		Initializer.Component.init(initializer.idsStore);
		PrefStore store = initializer.idsStore.store;
		String packageName = AppContext.getAppContext().getPackageName();
		int index;
		int count;
		synchronized(store) {
			// expbits counts as present whether it was stored as a string or as a long.
			if (!store.strings.containsKey("expbits") && !store.longs.containsKey("expbits")) {
				count = 0;
			} else {
				count = 1;
			}
		}

		long hash;
		if (count == 0) { /* no stored "expbits" value yet */
			hash = ByteHasher.hash(
					new StringBuilder(packageName).append(Long.toHexString(new SecureRandom().nextLong())).toString());
			ExperimentIds.expBits = hash;
			PrefsEditor editor = new PrefsEditor(store);
			editor.putLong("expbits", hash);
			editor.apply();
		} else {
			hash = store.getLong("expbits", -1);
			ExperimentIds.expBits = hash;
		}

		ExperimentIds.ids = new long[ExperimentIds.IdType.values().length];
		String encoded_string = Long.toHexString(ExperimentIds.expBits);
		for (index = 0; index < ExperimentIds.ids.length; ++index) {
			// Disabled types keep id 0.
			if (ExperimentIds.IdType.values()[index].enabled) {
				ExperimentIds.ids[index] = ByteHasher.hash(new StringBuilder(encoded_string)
																													 .append(Integer.toString(index))
																													 .toString());
			}
		}

		ExperimentIds.ready.countDown();
		hash = ExperimentIds.ids[7];
		// The sign bit is cleared before % 2, so this is the low bit: ids[7] = -3 gives 1. An odd
		// value switches UiUtils.mainHandler to a compat handler. IdType needs at least 8 values.
		count = (int)((hash < 0L ? hash ^ Long.MIN_VALUE : hash) % 2L);
		if (count == 1) {
			Handler handler = BrowserCompat.getInstance().createHandler(Looper.getMainLooper());
			UiUtils.mainHandler = handler;
		}

		Initializer.Component.init(initializer.cacheStore);
		Initializer.Component.init(initializer.stateStore);
		initializer.state = Initializer.State.INITIALIZED;
		UiUtils.post(new Runnable() {
			@Override
			public final void run() {
				for (Runnable cb : Initializer.Queues.drain(initializer.startCallbacks)) {
					cb.run();
				}
			}
		});

		for (Runnable callback : Initializer.Queues.drain(initializer.readyCallbacks)) {
			callback.run();
		}
	}}
