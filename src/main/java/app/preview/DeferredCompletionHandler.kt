/*
 * Implements (Throwable?) -> Unit, so it can be passed wherever a completion handler of that type
 * is taken, such as a Deferred's invokeOnCompletion.
 */
package app.preview

import androidx.concurrent.futures.CallbackToFutureAdapter
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Deferred

/** Completes the future's completer the way the deferred ended: its value, its failure or cancelled. */
class DeferredCompletionHandler(
    private val completer: CallbackToFutureAdapter.Completer<Any?>,
    private val deferred: Deferred<*>
) : (Throwable?) -> Unit {
  @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
  override fun invoke(cause: Throwable?) {
    when (cause) {
      // A null cause means the deferred completed normally, so getCompleted returns its value
      // without suspending; that call is experimental API, hence the opt-in.
      null -> completer.set(deferred.getCompleted())
      is CancellationException -> completer.setCancelled()
      else -> completer.setException(cause)
    }
  }
}
