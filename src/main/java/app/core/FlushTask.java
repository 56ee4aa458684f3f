/*
 * Clears the scheduled flag first, so edits made during the background write can post another
 * flush.
 */
package app.core;

public final class FlushTask implements Runnable {
	public final PrefStore store;

	public FlushTask(PrefStore store){
		this.store = store;
	}


	public void run() {
		store.scheduled.set(false);
		BackgroundTask.runInBackground(store.flusher);
	}
}
