/*
 * Runnable that saves the given instance id under prefixed_instance_id_key in the ids PrefStore,
 * the key the InstanceId supplier reads back.
 */
package app.core;

public final class SaveInstanceIdTask implements Runnable {
	public final String instanceId;

	public SaveInstanceIdTask(final String instanceId) {
		super();
		this.instanceId = instanceId;
	}

	@Override
	public void run() {
		PrefStore store = Initializer.Component.forContext(Initializer.instance.idsStore);
		PrefsEditor editor = new PrefsEditor(store);
		editor.putString("prefixed_instance_id_key", instanceId);
		editor.apply();
	}
}
