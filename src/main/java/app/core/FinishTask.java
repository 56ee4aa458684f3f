/*
 * Completes a BackgroundTask by passing the result to deliverResult unless the task was cancelled.
 * It then marks the task FINISHED in either case.
 */
package app.core;

public final class FinishTask implements Runnable {
  public final BackgroundTask task;
  public final Object result;

  public FinishTask(BackgroundTask task, Object result) {
    this.task = task;
    this.result = result;
  }

  @Override
  public final void run() {
    BackgroundTask task = this.task;
    Object result = this.result;
    if (!task.cancelled.get()) {
      task.deliverResult(result);
    }
    task.status = BackgroundTask.AsyncState.FINISHED;
  }
}
