/*
 * Camera screen that adds an effect list, a video toggle and photo capture with a short flash on
 * top of the base camera fragment. Once the renderer reports its effects, they fill a horizontal,
 * snapping list. A photo copies the viewfinder's bitmap with its display transform and writes it
 * as a JPEG on the IO dispatcher. The UI flash and the save callback then run on the main thread.
 * Video start and stop are queued to the renderer, and files go to an app-named external media
 * folder or to internal storage.
 */
package com.zalnonex.camerafx.fragments

import analytics.Analytics
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.view.View
import android.widget.ImageButton
import android.widget.TextView
import androidx.camera.core.CameraX
import androidx.camera.core.ImageCapture
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.camera.ui.BaseCameraFragment
import app.camera.video.FilterAdapter
import app.camera.video.RecordAction
import com.zalnonex.camerafx2.R
import com.zalnonex.camerax.FilterRenderer
import events.Events
import filters.Filter
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.shader.NamedFilter
import java.io.File
import java.io.FileOutputStream

/** How long the capture flash stays on the preview. */
const val ANIMATION_FAST_MILLIS = 50L

class CameraFragment : BaseCameraFragment() {
    companion object {
        const val DEFAULT_INDEX = 0
    }

    lateinit var effectPreview: RecyclerView
    private lateinit var recordingText: TextView
    private lateinit var videoButton: ImageButton

    override fun onFilterRendererReady(r: FilterRenderer) {
        // Show the renderer's effects in the preview list once they are known
        r.filtersReadyCallbacks.add { effects -> activity?.runOnUiThread { effectPreview.adapter = FilterAdapter(effects, FilterSelectLambda(this, r), RenderBitmapLambda(this, r)) } }
    }

    override fun createFilters(): List<Filter> {
        return super.createFilters()
    }

    override fun takePhoto() {
        val photoFile = BaseCameraFragment.Companion.OutputFiles.createTimestampedFile(outputDirectory, ".jpg")
        val filter = renderer?.currentFilter
        // Falls back to "unknown" when there is no renderer or the current filter has no name.
        val filterName = if (filter is NamedFilter) filter.name else "unknown"
        Events.get().log(0, "photo_taken")
        Analytics.ensureInitialized()
        Analytics.tracker.logEvent("photo_filter", filterName)
        Analytics.ensureInitialized()
        val lens = if (lensFacing == CameraX.LensFacing.FRONT) "front" else "back"
        Analytics.tracker.logEvent("photo_taken", lens)
        // Bitmap copying and JPEG compression run on IO so the main thread is not blocked.
        lifecycleScope.launch(Dispatchers.IO) {
            val bitmap = getViewFinder().bitmap!!
            val matrix = getViewFinder().getTransform(null)
            // Applying the viewfinder's transform matrix puts the preview's rotation or scaling
            // into the saved pixels; the final true turns on filtering.
            val transformedBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
            try {
                FileOutputStream(photoFile).use { out ->
                    transformedBitmap.compress(Bitmap.CompressFormat.JPEG, 95, out)
                }
                // View changes and the save callback are switched back to the main thread.
                withContext(Dispatchers.Main) {
                    // View.foreground exists only from API 23, so older devices skip the flash and
                    // still get the callback.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // Flash the preview after capture
                        getContainer().postDelayed({
                            // After 100 ms the preview turns white for ANIMATION_FAST_MILLIS (50
                            // ms) and is then cleared.
                            getContainer().foreground = ColorDrawable(Color.WHITE)
                            getContainer().postDelayed({ getContainer().foreground = null }, ANIMATION_FAST_MILLIS)
                        }, 100L)
                    }
                    photoSaveCallback.onImageSaved(photoFile)
                }
            } catch (exc: Exception) {
                // Any write or compress failure is reported as UNKNOWN_ERROR, with a fallback
                // message when the exception has none.
                withContext(Dispatchers.Main) { photoSaveCallback.onError(ImageCapture.UseCaseError.UNKNOWN_ERROR, exc.message ?: "error saving file", exc) }
            }
        }
    }

    override fun setupControls() {
        super.setupControls()

        val controls = getContainer().findViewById<ConstraintLayout>(R.id.camera_ui_container)!!

        effectPreview = controls.findViewById<RecyclerView>(R.id.effect_preview)!!
        effectPreview.layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        // Makes a fling stop with one effect snapped into place.
        LinearSnapHelper().attachToRecyclerView(effectPreview)

        videoButton = controls.findViewById<ImageButton>(R.id.camera_video_button)!!
        videoButton.setOnClickListener { takeVideo() }

        recordingText = controls.findViewById<TextView>(R.id.recording_text)!!
        recordingText.visibility = View.GONE
    }

    /**
     * Starts or stops recording. RecordAction needs the render thread's EGL context, so it is queued with
     * the renderer's other work for that thread.
     */
    private fun takeVideo() {
        val r = renderer ?: return
        // The state is read before queuing, so the label follows the toggle: if recording was on,
        // the label is hidden, and otherwise it is shown.
        val recording = r.videoRecorder.isRecording
        // pendingRenders is shared with the render thread, so additions happen under its lock.
        synchronized(r.pendingRenders) { r.pendingRenders.add(RecordAction(recording, r, this)) }
        recordingText.visibility = if (recording) View.GONE else View.VISIBLE
    }

    override fun createOutputDirectory(context: Context): File {
        val appContext = context.applicationContext
        // Uses the first external media directory, with an app-named subfolder that is created if
        // missing.
        val mediaDir = context.externalMediaDirs.firstOrNull()?.let {
            File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
        }
        // Falls back to internal filesDir when there is no external media directory or the folder
        // could not be created.
        return if (mediaDir != null && mediaDir.exists())
            mediaDir else appContext.filesDir
    }

    init {
        // Set at construction, before any lifecycle callback can read it.
        uiLayoutId = R.layout.camera_ui_container_fx
    }
}
