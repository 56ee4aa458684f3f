/*
 * Supplies Handlers whose messages are asynchronous, so synchronization barriers on the looper
 * don't hold them back; Handler.createAsync requires API level 28.
 */
package app.core;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

/**
 * Creates asynchronous handlers, available from API level 28.
 */
@TargetApi(Build.VERSION_CODES.P)
public final class AsyncHandlerFactory extends InstantAppCompat {

  @Override
  public final Handler createHandler(Looper looper) {
    return createAsyncHandler(looper);
  }


  private Handler createAsyncHandler(Looper looper) {
    return Handler.createAsync(looper);
  }
}
