/*
 * Debounces a task on a TaskQueue. Each run cancels the delayed enqueue already pending for the
 * same task and schedules a new one, so repeated runs within delayMillis lead to a single enqueue.
 */
package app.core;

public final class DebouncedPost implements Runnable {
	public final TaskQueue queue;
	public final Runnable task;
	public final long delayMillis;
	public DebouncedPost(TaskQueue queue, Runnable task, long delayMillis) {
		this.queue = queue;
		this.task = task;
		this.delayMillis = delayMillis;
	}

	public void run() {
		Runnable previous = queue.pending.remove(task);
		if (previous != null) {
			queue.handler.removeCallbacks(previous);
		}
		Runnable enqueue = new DeferredEnqueue(queue, task);
		// The new entry is what the next run, or DeferredEnqueue itself, removes.
		queue.pending.put(task, enqueue);
		queue.handler.postDelayed(enqueue, delayMillis);
			}
}
