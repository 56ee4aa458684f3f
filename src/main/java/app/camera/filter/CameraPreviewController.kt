package app.camera.filter

import android.content.Context
import android.graphics.Matrix
import android.hardware.display.DisplayManager
import android.util.Size
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.camera.core.CameraX
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import app.preview.PreviewSurfaceListener
import com.zalnonex.camerax.FilterRenderer
import java.lang.ref.WeakReference

/**
 * Specialized class for handling and containing all [Preview] usecase logic.
 * initializes [Preview] and handles updating the [TextureView.setSurfaceTextureListener] and
 * [TextureView.setTransform] of the TextureView.
 * */
internal class CameraPreviewController(
    val config: PreviewConfig,
    reference: WeakReference<TextureView>,
    val renderer: FilterRenderer
) {
    /**
     * Keeps the transform in step with display rotation; does nothing once the view is collected
     * or for another display.
     */
    class DisplayRotationListener(
        val textureRef: WeakReference<TextureView>,
        val controller: CameraPreviewController
    ): DisplayManager.DisplayListener {
        override fun onDisplayChanged(displayId: Int) = textureRef.get().let { view ->
            if (view != null && displayId == controller.displayId) {
                // Sizes are passed back unchanged, so only a new rotation gets past the no-change
                // check.
                controller.updateTransform(view, controller.displayManager
                    .getDisplay(displayId)
                    ?.rotation
                    .let { r ->
                    when {
                        r == Surface.ROTATION_0 -> 0
                        r == Surface.ROTATION_90 -> 90
                        r == Surface.ROTATION_180 -> 180
                        r == Surface.ROTATION_270 -> 270
                        else -> null
                    }
                }, controller.bufferSize, controller.viewSize)
            }
        }
        override fun onDisplayAdded(displayId: Int) { }
        override fun onDisplayRemoved(displayId: Int) { }
    }

    /** Display manager used to listen display changes */
    lateinit var displayManager: DisplayManager

    /** Preview use case of the camera. */
    val preview: Preview

    /** Listens for changes of the viewfinder's display to update the transform. */
    val displayListener: DisplayRotationListener = DisplayRotationListener(reference, this)

    /** Internal variable used to keep track of the viewfinder's display ID. */
    var displayId: Int = -1

    /** Latest display rotation in degrees. */
    var targetRotation: Int?

    var sensorOrientation: Int = 0

    /** The buffer size used to compute the [TextureView]'s transform matrix */
    var bufferSize = Size(0, 0)

    /** The view size of the [TextureView] used to compute its transform matrix */
    var viewSize = Size(0, 0)

    /**
     * Helper function that updates the stored rotation and buffer/view size,
     * the view finder's transform and the renderer's rotation matrix
     * */
    fun updateTransform(
        textureView: TextureView?,
        rotation: Int?,
        newBufferSize: Size,
        newViewFinderSize: Size
    ) {
        if (textureView == null) return

        // Nop until configuration stable
        if (rotation == targetRotation && newBufferSize == bufferSize && newViewFinderSize == viewSize) {
            return
        }

        // Each value is stored before the next check can return, so a later zero size still leaves
        // earlier new values recorded without a redraw.
        if (rotation == null) return else targetRotation = rotation

        // Zero sizes are rejected because scale divides by the buffer width and sx or sy by a view
        // side.
        if (newBufferSize.width == 0 || newBufferSize.height == 0) {
            return
        } else {
            bufferSize = newBufferSize
        }

        if (newViewFinderSize.width == 0 || newViewFinderSize.height == 0) {
            return
        } else {
            viewSize = newViewFinderSize
        }

        val matrix = Matrix()

        // Compute the center of the view finder
        val centerX = viewSize.width / 2f
        val centerY = viewSize.height / 2f
        // Buffer height over width, e.g. 640x480 gives 0.75.
        val scale = (bufferSize.height.toFloat() / bufferSize.width)

        var sx: Float; var sy: Float
        when {
            // The longer view side keeps scale 1; e.g. a 1080x1920 view with scale 0.75 gets sx =
            // 1920*0.75/1080, about 1.33.
            viewSize.width > viewSize.height -> {
                sx = 1f; sy = viewSize.width*scale/viewSize.height
            }
            else -> {
                sy = 1f; sx = viewSize.height*scale/viewSize.width
            }
        }

        // The negative y factor flips the image vertically about the view's center.
        matrix.preScale(
            sx,
            -sy,
            centerX,
            centerY
        )
        textureView.setTransform(matrix)

        val rotationMatrix = Matrix()
        // Rotates about the center of unit texture space; sensorOrientation 90 gives 270, and 0
        // stays 0 through the modulo.
        rotationMatrix.setRotate(
            ((360-sensorOrientation)%360).toFloat(),
            0.5f,
            0.5f
        )
        // Only the front camera is mirrored horizontally; the other branch scales by 1.
        if (config.lensFacing == CameraX.LensFacing.FRONT)
            rotationMatrix.preScale(
                -1f,
                1f,
                0.5f,
                0.5f
            )
        else
            rotationMatrix.preScale(
                1f,
                1f,
                0.5f,
                0.5f
            )
        renderer.transformMatrix = rotationMatrix
    }

    init {
        val textureView = reference.get()
        requireNotNull(textureView) { "Invalid reference to view finder used" }

        // The view must already have a display here; a null display is not handled on this line.
        displayId = textureView.display.displayId
        // A missing display or unknown rotation falls back to 0.
        targetRotation = textureView.display?.rotation?.let { r ->
            when {
                r == Surface.ROTATION_0 -> 0
                r == Surface.ROTATION_90 -> 90
                r == Surface.ROTATION_180 -> 180
                r == Surface.ROTATION_270 -> 270
                else -> null
            }
        } ?: 0

        preview = Preview(config)

        // Internal listeners
        textureView.apply {
            surfaceTextureListener = renderer
            preview.setOnPreviewOutputUpdateListener(PreviewSurfaceListener(reference, this@CameraPreviewController))
            addOnLayoutChangeListener(TextureLayoutListener(this@CameraPreviewController))

            displayManager = context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
            displayManager.registerDisplayListener(displayListener, null)

            // Keep the display listener registered only while the view is attached.
            addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(view: View) =
                    displayManager.registerDisplayListener(displayListener, null)
                override fun onViewDetachedFromWindow(view: View) =
                    displayManager.unregisterDisplayListener(displayListener)
            })
        }
    }
}
