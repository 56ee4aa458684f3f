/*
 * Runs once a debounce delay has passed. It drops the task's pending entry, appends the task to
 * the queue and triggers draining.
 */
package app.core;

public final class DeferredEnqueue implements Runnable {
	public final TaskQueue queue;
	public final Runnable task;

	public DeferredEnqueue(TaskQueue queue, Runnable task) {
		this.queue = queue;
		this.task = task;
	}

	public void run()
			{
		queue.pending.remove(task);
		queue.queue.add(task);
		// serializeAll is fixed to true, so drain is always posted to the main handler.
		if (queue.serializeAll)
		{
			CoreExecutors.mainHandler.post(queue.drainTask);
		}
		else
		{
			queue.drain();
		}
	}
}
