/*
 * On each layout change of the viewfinder, rebuilds its size from the new bounds and maps the
 * display's Surface rotation constant to degrees. It passes both, with the controller's stored
 * buffer size, to updateTransform, then copies the view's dimensions into the controller's
 * renderer.
 */
package app.camera.filter

import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View

internal class TextureLayoutListener(val owner: CameraPreviewController): View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
        oldLeft: Int,
        oldTop: Int,
        oldRight: Int,
        oldBottom: Int
    ) {
            // Compute the viewfinder's size.
            val viewFinder = view as TextureView
            // Bounds 0..1080 by 0..1920 give a 1080x1920 size.
            val newViewFinderSize = Size(right - left, bottom - top)

            owner.updateTransform(
                viewFinder,
                when (viewFinder.display?.rotation) {
                    Surface.ROTATION_0 -> 0
                    Surface.ROTATION_90 -> 90
                    Surface.ROTATION_180 -> 180
                    Surface.ROTATION_270 -> 270
                    else -> null
                },
                owner.bufferSize,
                newViewFinderSize
            )

            viewFinder.width.let { width ->
                viewFinder.height.let { height ->
                    with(owner.renderer) {
                        surfaceWidth = -width
                        surfaceHeight = -height
                    }
                }
            }
    }
}
