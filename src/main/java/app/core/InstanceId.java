package app.core;

import android.util.Base64;

import java.security.SecureRandom;

public final class InstanceId {
	/**
	 * Read from idsStore, or created once per process and then saved in the background.
	 */
	public static final LazyValue<String> instanceId;
	static {
		instanceId = new LazyValue(new Supplier() {
			@Override
			public final Object get() {
				PrefStore store = Initializer.Component.forContext(Initializer.instance.idsStore);
				String instance_id = store.getString("prefixed_instance_id_key", null);
				if (instance_id == null)
				{
					byte[] input = new byte[9];
					new SecureRandom().nextBytes(input);
					// Flags 11 are URL_SAFE, NO_WRAP and NO_PADDING. 9 bytes encode to exactly 12
					// characters.
					instance_id = "2:" + Base64.encodeToString(input, 11);
					BackgroundTask.execute(new SaveInstanceIdTask(instance_id));

				}
				return instance_id;
			}
		});

	}

}
