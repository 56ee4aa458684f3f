package xa

import a.a_2
import java.util.concurrent.CancellationException

/**
 * Task that resumes the continuation returned by [e] with the state taken by [j].
 */
internal abstract class m0_2<T>(
    @JvmField public var e: Int
) : eb.h_2() {
    /**
     * Must return a cb.i_2: run casts the result, and a failed cast is caught and reported like
     * any other fatal exception.
     */
    abstract fun e(): fa.d_2<T>

    internal abstract fun j(): Any?

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> h(state: Any?): T = state as T

    /**
     * Called only when the job turns out cancelled, with the state already taken, before the
     * continuation is resumed with the job's cause.
     */
    internal open fun b(state: Any?, cause: CancellationException?) {}

    /**
     * Yields the exception carried by an r_2 state, else null; a non-null result skips the
     * cancellation check.
     */
    internal open fun g(state: Any?): Throwable? = (state as? r_2)?.a

    /**
     * Reports an exception thrown while running this task, together with one thrown while
     * finishing it, to the exception handler of the delegate's context.
     */
    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        // With both present, the finishing failure is attached to the run failure so one report
        // carries both.
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        val cause = exception ?: finallyException
        @Suppress("DEPRECATION")
        val reason = e0_2("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        a0_2.a(e().context, reason)
    }

    final override fun run() {
        val taskContext = d
        var fatalException: Throwable? = null
        try {
            val delegate = e() as cb.i_2<T>
            val continuation = delegate.g
            val context = continuation.context
            // Install the thread context of the continuation while it is resumed
            val oldValue = cb.a0_2.c(context, delegate.i)
            val undispatchedCompletion =
                if (oldValue !== cb.a0_2.a_5) v_2.b(continuation, context, oldValue) else null
            try {
                val context = continuation.context
                val state = j() // NOTE: Must take state in any case, even if cancelled
                val exception = g(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && a_2.i(e)) context.k(c1_2.b_2.c) else null

                val result: Result<T> = when {
                    job != null && !job.c() -> {
                        val cause = job.z()
                        b(state, cause)
                        Result.failure(cause)
                    }
                    exception != null -> Result.failure(exception)
                    else -> Result.success(h<T>(state))
                }
                continuation.f(result)
            } finally {
                // The saved context is restored unless a completion was found and its i0()
                // returned false.
                if (undispatchedCompletion == null || undispatchedCompletion.i0()) {
                    cb.a0_2.a(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            fatalException = e
        } finally {
            // Always tell the task context that the task is done
            val result = runCatching { taskContext.a() }
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
