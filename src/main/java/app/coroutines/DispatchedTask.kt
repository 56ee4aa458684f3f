/*
 * Resumes a coroutine continuation as a scheduler task. run unwraps the DispatchedContinuation
 * from delegate, installs its thread context, takes the pending state, turns it into a Result and
 * resumes the inner continuation. Subclasses supply delegate and takeState and may override the
 * three state hooks. An exceptional state wins over cancellation, while a cancelled Job wins over
 * a successful state. Whatever happens, the task context is told the task finished, and any
 * failure is wrapped and passed to the coroutine's exception handler rather than thrown.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import kotlinx.coroutines.*
import kotlinx.coroutines.internal.*
import kotlin.coroutines.Continuation
import java.util.concurrent.CancellationException

/**
 * Task that resumes the continuation returned by [delegate] with the state taken by [takeState].
 */
internal abstract class DispatchedTask<T>(
    @JvmField public var resumeMode: Int
) : kotlinx.coroutines.scheduling.Task() {
    /**
     * Must return a DispatchedContinuation: run casts the result, and a failed cast is caught and reported like
     * any other fatal exception.
     */
    abstract fun delegate(): Continuation<T>

    /**
     * run calls this exactly once, before any cancellation check, so the stored state is consumed
     * even when the continuation is resumed with the cancellation instead.
     */
    internal abstract fun takeState(): Any?

    @Suppress("UNCHECKED_CAST")
    internal open fun <T> getSuccessfulResult(state: Any?): T = state as T

    /**
     * Called only when the job turns out cancelled, with the state already taken, before the
     * continuation is resumed with the job's cause.
     */
    internal open fun cancelCompletedResult(state: Any?, cause: CancellationException?) {}

    /**
     * Yields the exception carried by a CompletedExceptionally state, else null; a non-null result skips the
     * cancellation check.
     */
    internal open fun getExceptionalResult(state: Any?): Throwable? = (state as? CompletedExceptionally)?.cause

    /**
     * Reports an exception thrown while running this task, together with one thrown while
     * finishing it, to the exception handler of the delegate's context.
     */
    internal fun handleFatalException(exception: Throwable?, finallyException: Throwable?) {
        if (exception == null && finallyException == null) return
        // With both present, the finishing failure is attached to the run failure so one report
        // carries both.
        if (exception !== null && finallyException !== null) exception.addSuppressed(finallyException)
        // cause cannot be null here, because the early return already covered the case where both
        // are null.
        val cause = exception ?: finallyException
        @Suppress("DEPRECATION")
        val reason = CoroutinesInternalError("Fatal exception in coroutines machinery for $this. " +
            "Please read KDoc to 'handleFatalException' method and report this incident to maintainers", cause!!)
        // handleCoroutineException passes the report to the context's CoroutineExceptionHandler
        // when one is installed.
        handleCoroutineException(delegate().context, reason)
    }

    final override fun run() {
        // The task context is read before the try, so afterTask can still run in the outer finally
        // when delegate or its cast fails.
        val taskContext = (this as kotlinx.coroutines.scheduling.Task).taskContext
        var fatalException: Throwable? = null
        try {
            val delegate = delegate() as DispatchedContinuation<T>
            val continuation = delegate.continuation
            val context = continuation.context
            // Install the thread context of the continuation while it is resumed
            val oldValue = updateThreadContext(context, delegate.countOrElement)
            // The continuation is asked to record an undispatched completion only when
            // updateThreadContext actually changed something; that record later decides whether
            // the old values are restored.
            val undispatchedCompletion =
                if (oldValue !== NO_THREAD_ELEMENTS) continuation.updateUndispatchedCompletion(context, oldValue) else null
            try {
                val context = continuation.context
                val state = takeState() // NOTE: Must take state in any case, even if cancelled
                val exception = getExceptionalResult(state)
                /*
                 * Check whether continuation was originally resumed with an exception.
                 * If so, it dominates cancellation, otherwise the original exception
                 * will be silently lost.
                 */
                val job = if (exception == null && resumeMode.isCancellableMode) context[Job] else null

                // The branches are tried in order: a cancelled Job, then a carried exception, then
                // the value. Example: a plain value with an inactive Job resumes with the Job's
                // CancellationException after cancelCompletedResult has seen the value. A
                // CompletedExceptionally state never reaches the Job test, because job is null
                // whenever an exception was found.
                val result: Result<T> = when {
                    job != null && !job.isActive -> {
                        val cause = job.getCancellationException()
                        cancelCompletedResult(state, cause)
                        Result.failure(cause)
                    }
                    exception != null -> Result.failure(exception)
                    else -> Result.success(getSuccessfulResult<T>(state))
                }
                // An exception thrown while the continuation runs leaves through the inner
                // finally, which still restores the thread context, and is then caught below as
                // fatal.
                continuation.resumeWith(result)
            } finally {
                // The saved context is restored unless a completion was found and its
                // clearThreadContext() returned false.
                if (undispatchedCompletion == null || undispatchedCompletion.clearThreadContext()) {
                    restoreThreadContext(context, oldValue)
                }
            }
        } catch (e: Throwable) {
            // Any Throwable is recorded here instead of thrown, including a failed cast of
            // delegate() and failures inside resumeWith.
            fatalException = e
        } finally {
            // Always tell the task context that the task is done
            val result = runCatching { taskContext.afterTask() }
            // runCatching keeps a failing afterTask from hiding the run failure, so both end up in
            // one report.
            handleFatalException(fatalException, result.exceptionOrNull())
        }
    }
}
