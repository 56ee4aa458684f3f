package app.preview

import android.view.Surface
import android.view.TextureView
import android.view.ViewGroup
import androidx.camera.core.Preview
import androidx.concurrent.futures.CallbackToFutureAdapter
import app.camera.filter.CameraPreviewController
import kotlinx.coroutines.Deferred
import java.lang.ref.WeakReference

/**
 * Shared callback object: either resolves a future from a deferred result,
 * or re-attaches the preview view when new preview output arrives.
 */
class PreviewSurfaceListener(@JvmField val target: Any?,
                             @JvmField val payload: Any?,
) : CallbackToFutureAdapter.Resolver<Any?>, Preview.OnPreviewOutputUpdateListener {

  /**
   * Only valid when target is a Deferred; any other target throws ClassCastException.
   */
  override fun attachCompleter(completer: CallbackToFutureAdapter.Completer<Any?>): Any? {
    val deferred = target as Deferred<*>
    deferred.invokeOnCompletion(DeferredCompletionHandler(completer, deferred))
    return payload
  }

  @Suppress("UNCHECKED_CAST")
  override fun onUpdated(surfaceOutput: Preview.PreviewOutput) {
    // In this role, target must hold a WeakReference to the view and payload the controller.
    val viewFinderRef = target as WeakReference<TextureView>
    val owner = payload as CameraPreviewController
    // If the view has already been collected, there is nothing to update.
    val view = viewFinderRef.get() ?: return
    val parentView = view.parent as ViewGroup
    // Re-adding the view as child 0 places it first in the default drawing order, beneath its
    // siblings.
    parentView.removeView(view)
    parentView.addView(view, 0)
    owner.renderer.cameraSurfaceTexture = surfaceOutput.surfaceTexture
    owner.sensorOrientation = surfaceOutput.rotationDegrees
    // display rotation constant to degrees; unknown or missing display gives null
    val targetRotation = when (view.display?.rotation) {
      Surface.ROTATION_0 -> 0
      Surface.ROTATION_90 -> 90
      Surface.ROTATION_180 -> 180
      Surface.ROTATION_270 -> 270
      else -> null
    }
    owner.updateTransform(view, targetRotation, surfaceOutput.textureSize, owner.viewSize)
  }


}
