/*
 * Runs a task's doInBackground once on the shared background pool, then posts a FinishTask
 * carrying the task and its result to the main thread through UiUtils.post. execute moves status
 * from PENDING to RUNNING, and that check is what rejects a second start. The static execute and
 * runInBackground just submit a Runnable to the same pool.
 */
package app.core;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * An AsyncTask-like task: doInBackground runs on CoreExecutors.background, then a FinishTask posted to
 * the main thread hands its result to onPostExecute unless the task was cancelled.
 */
public abstract class BackgroundTask<P, Pr, R> {
  public enum AsyncState { PENDING, RUNNING, FINISHED }

  public final AtomicBoolean cancelled = new AtomicBoolean();
  public volatile AsyncState status = AsyncState.PENDING;

  public abstract R doInBackground(P[] params);

  public void onPostExecute(R result) {
  }

  /**
   * The cast is unchecked, so a result of the wrong type is not caught here but only where
   * onPostExecute uses it as R.
   */
  @SuppressWarnings("unchecked")
  public final void deliverResult(Object result) {
    onPostExecute((R) result);
  }

  /** Starts the task once; a second call throws, as with AsyncTask. */
  @SafeVarargs
  public final BackgroundTask<P, Pr, R> execute(final P... params) {
    if (status != AsyncState.PENDING) {
      throw new IllegalStateException("Cannot execute task: the task is " + status);
    }
    status = AsyncState.RUNNING;
    CoreExecutors.background.execute(new Runnable() {
      @Override
      public void run() {
        // The finally posts a FinishTask even when doInBackground throws, with result still null;
        // that exception then propagates on the background thread.
        R result = null;
        try {
          result = doInBackground(params);
        } finally {
          UiUtils.post(new FinishTask(BackgroundTask.this, result));
        }
      }
    });
    return this;
  }

  /** Runs the runnable on the background executor. */
  public static void execute(Runnable runnable) {
    CoreExecutors.background.execute(runnable);
  }

  public static void runInBackground(Runnable runnable) {
    CoreExecutors.background.execute(runnable);
  }
}
