package app.core;

public final class FinishTask implements Runnable {
  public final BackgroundTask task;
  public final Object result;

  public FinishTask(BackgroundTask asyncResult, Object result) {
    this.task = asyncResult;
    this.result = result;
  }

  @Override
  public final void run() {
    BackgroundTask asyncResult = this.task;
    Object result = this.result;
    // A cancelled task gets no result, but its status still becomes FINISHED.
    if (!asyncResult.cancelled.get()) {
      asyncResult.deliverResult(result);
    }
    asyncResult.status = BackgroundTask.AsyncState.FINISHED;
  }
}
