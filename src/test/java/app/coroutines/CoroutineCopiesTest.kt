/*
 * Runs a package-local copy of DispatchedTask the way a dispatcher would, and checks the
 * main-thread Handler built for coroutines. The file-level suppressions and opt-in give access to
 * internal kotlinx members such as CompletedExceptionally, DispatchedContinuation and
 * MODE_CANCELLABLE.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package app.coroutines

import android.app.Application
import android.os.Looper
import kotlinx.coroutines.CompletedExceptionally
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MODE_CANCELLABLE
import kotlinx.coroutines.internal.DispatchedContinuation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.util.concurrent.CancellationException
import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext

/** The DispatchedTask copy run as a dispatcher runs it, and the async main handler. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CoroutineCopiesTest {

    /**
     * takeState hands run a fixed state. The delegate is a DispatchedContinuation on Unconfined,
     * so resuming it reaches the inner continuation at once and stores the result.
     */
    private class Resume(val context: CoroutineContext, val state: Any?) : DispatchedTask<String>(MODE_CANCELLABLE) {
        var result: Result<String>? = null
        val delegate = DispatchedContinuation(Dispatchers.Unconfined, Continuation<String>(context) { result = it })
        override fun delegate(): Continuation<String> = delegate
        override fun takeState(): Any? = state
    }

    @Test
    fun dispatchedTaskResumesWithItsState() {
        assertEquals("done", Resume(EmptyCoroutineContext, "done").apply { run() }.result!!.getOrThrow())
        val failure = IllegalStateException("boom")
        // A CompletedExceptionally state resumes with its exception instead of a value.
        assertEquals(failure, Resume(EmptyCoroutineContext, CompletedExceptionally(failure)).apply { run() }.result!!.exceptionOrNull())
        val job = Job().apply { cancel() }
        // In cancellable mode, an already cancelled Job in the context wins over the ready state,
        // so a CancellationException replaces "late".
        assertTrue(Resume(job, "late").apply { run() }.result!!.exceptionOrNull() is CancellationException)
    }

    @Test
    fun mainHandlerSendsAsynchronousMessages() {
        val handler = HandlerDispatcherKt.asHandler(Looper.getMainLooper())
        val message = handler.obtainMessage(1)
        handler.sendMessage(message)
        // The message is asynchronous after sending, so sync barriers on the main looper do not
        // hold it back.
        assertTrue(message.isAsynchronous)
        assertEquals(Looper.getMainLooper(), handler.looper)
    }
}
