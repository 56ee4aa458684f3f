/*
 * Abstracts how a suspended Unit continuation is resumed, so an implementation decides when to
 * call resume; DefaultScheduling supplies one that resumes immediately.
 */
package app.dispatch

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Resumes a suspended continuation; a dispatcher may implement it to resume on its own terms. */
interface ResumeScheduler {
  /**
   * The default implementation resumes synchronously, on the thread that calls it.
   */
  fun scheduleResume(continuation: CancellableContinuation<Unit>)
}

/** The scheduler used when the coroutine's interceptor is not a ResumeScheduler. */
object DefaultScheduling {
  /** Resumes at once; the continuation's own dispatcher then runs the rest. */
  @JvmField
  val scheduler: ResumeScheduler = object : ResumeScheduler {
    override fun scheduleResume(continuation: CancellableContinuation<Unit>) {
      continuation.resume(Unit)
    }
  }
}
