/*
 * Runnable that only calls get on the given AppProperties' playVersion, forcing that value to be
 * computed when the task runs.
 */
package app.core;

public final class PrefetchTask implements Runnable {
	public final AppProperties app;
	public PrefetchTask(AppProperties appProperties) {
		super();
		this.app = appProperties;
	}

	@Override
	public final void run() {
		prefetch(this.app);
	}
	private void prefetch(AppProperties properties) {
		properties.playVersion.get();
	}
}
