package app.preview

import android.view.TextureView
import android.view.ViewGroup
import androidx.camera.core.g_2
import androidx.camera.core.q2_2
import app.camera.filter.CameraPreviewController
import app.dispatch.DeferredResult
import app.futures.FutureAdapter
import java.lang.ref.WeakReference

/**
 * Shared callback object: either resolves a future from a deferred result,
 * or re-attaches the preview view when new preview output arrives.
 */
class PreviewSurfaceListener(@JvmField val target: Any?,
                             @JvmField val payload: Any?,
) : FutureAdapter.Resolver<Any?>, q2_2.c_2 {

  /**
   * Only valid when target is a DeferredResult; any other target throws ClassCastException.
   */
  override fun attachCompleter(completer: FutureAdapter.Completer<Any?>): Any? {
    val deferred = target as DeferredResult<*>
    deferred.onCompletion(DeferredCompletionHandler(completer, deferred))
    return payload
  }

  @Suppress("UNCHECKED_CAST")
  override fun b(surfaceOutput: g_2) {
    // In this role, target must hold a WeakReference to the view and payload the controller.
    val viewFinderRef = target as WeakReference<TextureView>
    val owner = payload as CameraPreviewController
    // If the view has already been collected, there is nothing to update.
    val view = viewFinderRef.get() ?: return
    Thread.currentThread().name
    val parentView = view.parent as ViewGroup
    // Re-adding the view as child 0 places it first in the default drawing order, beneath its
    // siblings.
    parentView.removeView(view)
    parentView.addView(view, 0)
    owner.filterRenderer.surfaceTexture = surfaceOutput.a
    owner.sensorOrientation = surfaceOutput.c
    // display rotation constant to degrees; unknown or missing display gives null
    val targetRotation = when (view.display?.rotation) {
      0 -> 0
      1 -> 90
      2 -> 180
      3 -> 270
      else -> null
    }
    owner.updateTransform(view, targetRotation, surfaceOutput.b, owner.viewSize)
  }


}
