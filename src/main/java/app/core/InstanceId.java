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
					// 9 bytes encode to exactly 12 characters.
					instance_id = "2:" + Base64.encodeToString(input,
							Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
					BackgroundTask.execute(new SaveInstanceIdTask(instance_id));

				}
				return instance_id;
			}
		});

	}

}
