/*
 * Holds the two shared executors: a cached pool of daemon threads, all named core-background, for
 * background work, and a Handler bound to the main looper for posting back to the UI thread.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * The SDK's executors: a pool of background daemon threads and a main-thread handler.
 */
public final class CoreExecutors {
  public static final ExecutorService background = Executors.newCachedThreadPool(new ThreadFactory() {
    @Override
    public Thread newThread(Runnable runnable) {
      // Daemon threads do not keep the process alive on their own. The cached pool creates a new
      // thread whenever no idle one is free, so they all share this name.
      Thread thread = new Thread(runnable, "core-background");
      thread.setDaemon(true);
      return thread;
    }
  });

  public static final Handler mainHandler = new Handler(Looper.getMainLooper());
}
