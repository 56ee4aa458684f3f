/*
 * Runs posted Runnables one at a time on background tasks. post adds a task to the queue from the
 * main thread, and drain starts the head task only while nothing is running. When the task
 * finishes, running is cleared and drain is called again, so tasks run strictly in queue order.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.LinkedList;

public final class TaskQueue {
	public final LinkedList<Runnable> queue = 
			new LinkedList<Runnable>();
	public final boolean serializeAll = true;
	/**
	 * Non-null while a task executes; this is the guard that keeps at most one task running.
	 */
	public BackgroundTask<Void, Void, Void> running;
	public final Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * Maps a debounced task to its delayed DeferredEnqueue so that DebouncedPost can cancel it.
	 */
	public final HashMap<Runnable, Runnable> pending =
		new HashMap<Runnable, Runnable>();
	public final Runnable drainTask = new Runnable() {
		public void run() {
			drain();
		}
	};
	public void drain()
	{
		if (running != null) {
			return;
		}
		// poll returns null on an empty queue, which ends the chain of drains.
		Runnable task = queue.poll();
		if (task == null) {
			return;
		}
		running = new BackgroundTask<Void, Void, Void>() {
			@Override
			public void onPostExecute(Void result) {
				running = null;
				drain();
			}

			@Override
			public Void doInBackground(Void[] params) {
				task.run();
				return null;
			}
		};
		running.execute(new Void[0]);
	}
	/**
	 * The add happens on the main thread. With serializeAll always true, drain is posted through
	 * CoreExecutors rather than called directly.
	 */
	public void post(final Runnable task) {
		final Runnable runnable = new Runnable() {
			public void run() {
				queue.add(task);
				if (serializeAll) {
					CoreExecutors.mainHandler.post(drainTask);
				}
				else {
					drain();
				}
			}
		};
		
		UiUtils.runOnMainThread(runnable);
	}
}
