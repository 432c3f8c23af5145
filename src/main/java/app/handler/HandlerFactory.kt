/*
 * Creates Handlers for a Looper, and when async ones are requested, reaches the platform's
 * asynchronous handler through reflection so their messages skip synchronization barriers.
 */
package app.handler

import android.os.Build
import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.android.HandlerDispatcher
import kotlinx.coroutines.android.asCoroutineDispatcher

object HandlerFactory {
  init {
    val mainHandlerWrapper: HandlerDispatcher? =
      runCatching { createHandler(Looper.getMainLooper(), true).asCoroutineDispatcher() }.getOrNull()
  }

  @JvmStatic
  fun createHandler(looper: Looper, async: Boolean): Handler {
    if (!async) return Handler(looper)
    // From API 28 the static createAsync factory exists, so it is invoked with a null receiver.
    if (Build.VERSION.SDK_INT >= 28) {
      return Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    }
    // Older levels need the constructor that takes an async flag; if it is absent, a plain
    // synchronous handler is returned.
    val constructor = try {
      Handler::class.java.getDeclaredConstructor(
        Looper::class.java,
        Handler.Callback::class.java,
        Boolean::class.javaPrimitiveType
      )
    } catch (e: NoSuchMethodException) {
      // Fallback to what we can do
      return Handler(looper)
    }
    return constructor.newInstance(looper, null, true)
  }
}
