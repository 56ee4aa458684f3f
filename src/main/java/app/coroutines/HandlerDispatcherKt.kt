/*
 * Builds a main-thread coroutine dispatcher on an asynchronous Handler, whose messages the
 * platform delivers without waiting behind synchronization barriers. asHandler uses the public
 * static factory on API 28 and up and a reflective hidden constructor below that. When that
 * constructor is missing, it falls back to an ordinary Handler.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.coroutines

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer
import java.lang.reflect.InvocationTargetException
import kotlinx.coroutines.android.HandlerContext
import kotlinx.coroutines.android.HandlerDispatcher

object HandlerDispatcherKt {
    @Volatile
    private var choreographer: Choreographer? = null

    /**
     * Runs once, on first access to the object, and builds a HandlerContext from the main looper's
     * async handler.
     */
    init {
        // Any failure while building the handler leaves main null instead of breaking
        // initialization of this object.
        val main: HandlerDispatcher? = runCatching { HandlerContext(asHandler(Looper.getMainLooper())) }.getOrNull()
    }

    // Reflectively call Handler.createAsync(looper) on API 28+,
    // otherwise the hidden Handler(looper, callback, async) constructor.
    @JvmStatic
    @Throws(
        IllegalAccessException::class,
        InstantiationException::class,
        NoSuchMethodException::class,
        InvocationTargetException::class
    )
    fun asHandler(mainLooper: Looper): Handler {
        // Example: on API 30, Handler.createAsync(mainLooper) is used; on API 26, the
        // three-argument constructor is tried first.
        return if (Build.VERSION.SDK_INT >= 28) {
            // On API 28 and up a missing method reaches the caller; only the older path falls
            // back.
            val ctor = Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
            // createAsync is static, so it is invoked with a null receiver.
            ctor.invoke(null, mainLooper) as Handler
        } else {
            try {
                val ctor = Handler::class.java.getDeclaredConstructor(
                    Looper::class.java,
                    Handler.Callback::class.java,
                    Boolean::class.javaPrimitiveType
                )
                // The arguments mean no callback and async set to true. Only NoSuchMethodException
                // falls back, so access and invocation failures reach the caller.
                ctor.newInstance(mainLooper, null, true)
            } catch (e: NoSuchMethodException) {
                // Hidden constructor absent; fall back to a regular handler.
                Handler(mainLooper)
            }
        }
    }
}
