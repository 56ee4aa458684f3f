/*
 * Shows a live camera preview through a filter renderer, takes photos and steers face-tracking
 * effects. onViewCreated builds the FilterRenderer, the controls and the listeners, then posts
 * startCamera, which binds preview, capture and face analysis for the current lens. Each analysis
 * frame's first face is normalised, averaged over the last three frames in state kept on the
 * renderer, and handed to the current filter if it is a FaceFilter. updateAnalyzerState keeps the
 * analyzer on only while the current filter is a FaceFilter with a face uniform. The volume-down
 * key and display rotation arrive through registered receivers.
 */
package app.camera.ui

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Color
import android.graphics.PointF
import android.graphics.drawable.ColorDrawable
import android.hardware.Camera.ACTION_NEW_PICTURE
import android.hardware.display.DisplayManager
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.provider.MediaStore
import android.util.DisplayMetrics
import android.util.Rational
import android.util.Size
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.webkit.MimeTypeMap
import android.widget.ImageButton
import androidx.camera.core.CameraX
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageAnalysisConfig
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureConfig
import androidx.camera.core.Preview
import androidx.camera.core.PreviewConfig
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.camera.filter.CameraPreviewController
import app.camera.filter.FaceFrameAnalyzer
import app.shader.CropRotateFilter
import app.shader.FaceFilter
import filters.Filter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter
import app.shader.NoOpFilterSetter
import app.shader.PinchEffectSetter
import app.shader.SplitScreenFilter
import app.shader.StretchFilterFactory
import app.shader.TwirlAngleSetter
import app.shader.TwirlAnimator
import com.zalnonex.camerafx.fragments.ANIMATION_FAST_MILLIS
import com.zalnonex.camerafx2.R
import com.zalnonex.camerax.FilterRenderer
import java.io.File
import java.lang.ref.WeakReference
import java.text.SimpleDateFormat
import java.util.Locale

open class BaseCameraFragment : Fragment() {

  /**
   * Inflated into the container by setupControls; a change takes effect at the next setupControls
   * call.
   */
  var uiLayoutId = R.layout.camera_ui_container

  private lateinit var container: ConstraintLayout
  private lateinit var viewFinder: TextureView
  lateinit var outputDirectory: File
  private lateinit var broadcastManager: LocalBroadcastManager

  /**
   * -1 until the posted block in onViewCreated reads the real display id, so rotation events
   * before then match nothing.
   */
  var displayId = -1
  /**
   * Front at start; the switch button toggles it, and it decides both the mirroring of face x in
   * the analyzer and the mirroring of saved photos.
   */
  var lensFacing = CameraX.LensFacing.FRONT

  private var preview: Preview? = null
  private var imageCapture: ImageCapture? = null
  var renderer: FilterRenderer? = null
  private var analyzer: FaceFrameAnalyzer? = null
  /**
   * Replaced on every startCamera, which quits the previous thread first.
   */
  private var analyzerThread: HandlerThread? = null

  private lateinit var displayManager: DisplayManager

  final override fun onCreateView(
      inflater: LayoutInflater,
      container: ViewGroup?,
      savedInstanceState: Bundle?
  ): View {
    return inflater.inflate(R.layout.fragment_camera, container, false)
  }

  @SuppressLint("MissingPermission")
  final override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // The inflated root of fragment_camera must be a ConstraintLayout, otherwise this cast throws.
    container = view as ConstraintLayout
    viewFinder = getContainer().findViewById<TextureView>(R.id.view_finder)!!

    broadcastManager = LocalBroadcastManager.getInstance(view.context)

    val filter =
        IntentFilter().apply {
          addAction("key_event_action")
        }
    broadcastManager.registerReceiver(keyEventReceiver, filter)

    // Every time the orientation of device changes, update rotation for use cases
    displayManager = viewFinder.context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
    // With a null handler, callbacks arrive on the looper of the calling thread, here the main
    // thread.
    displayManager.registerDisplayListener(displayListener, null)

    outputDirectory = createOutputDirectory(requireContext())

    // Detach the old renderer from the lifecycle
    renderer?.let {
      lifecycle.removeObserver(it)
    }

    // The renderer receives createFilters as a function and calls it itself, so subclasses change
    // the filter list by overriding createFilters.
    val r = FilterRenderer(viewFinder.context, this::createFilters)

    // Index 0 is the first entry from createFilters.
    r.setFilterIndex(0)
    updateAnalyzerState()
    // The filters exist only once the render thread has built them; the analyzer follows the
    // current one from then on.
    r.filtersReadyCallbacks.add { updateAnalyzerState() }
    // Runs before renderer is assigned, so a subclass must use the parameter, not the field.
    onFilterRendererReady(r)

    lifecycle.addObserver(r)
    renderer = r

    setupControls()
    // Posted because startCamera reads viewFinder.display, which is available only after the view
    // is attached.
    viewFinder.post {
      // Stored so displayListener reacts only to the display that shows the viewfinder.
      displayId = viewFinder.display.displayId
      startCamera()
    }
  }

  /**
   * Called from the posted block and from the lens switch button; each call rebuilds all three use
   * cases with the current lensFacing and binds them again.
   */
  fun startCamera() {

    // Remove and clear old renderer
    renderer?.release()
    // Everything is unbound first, so use cases from an earlier call or lens do not stay bound
    // alongside the new ones.
    CameraX.unbindAll()

    // Determines the aspect ratio you want to use for the use cases
    val metrics = DisplayMetrics()
    viewFinder.display.getRealMetrics(metrics)
    // Preview and capture share this ratio, so both target the same shape; for example, real
    // metrics of 1080x2340 give 1080/2340.
    val screenAspectRatio = Rational(metrics.widthPixels, metrics.heightPixels)

    // Set up the view finder use case to display camera preview
    val previewConfig =
        PreviewConfig.Builder()
            .apply {
              setLensFacing(lensFacing)
              setTargetAspectRatio(screenAspectRatio)
              setTargetRotation(viewFinder.display.rotation)
            }
            .build()

    // Relies on onViewCreated having set renderer before this runs.
    preview = CameraPreviewController(previewConfig, WeakReference(viewFinder), renderer!!).preview

    // Config for image capture
    val captureConfig =
        ImageCaptureConfig.Builder()
            .apply {
              setLensFacing(lensFacing)
              // MIN_LATENCY favours capture speed over image quality.
              setCaptureMode(ImageCapture.CaptureMode.MIN_LATENCY)
              setTargetAspectRatio(screenAspectRatio)
              setTargetRotation(viewFinder.display.rotation)
            }
            .build()
    // Replaced on each call; takePhoto uses the latest one.
    imageCapture = ImageCapture(captureConfig)

    val analyzerConfig =
        ImageAnalysisConfig.Builder()
            .apply {
              setLensFacing(lensFacing)
              // The thread of the analysis use case bound before this call is no longer needed.
              analyzerThread?.quitSafely()
              analyzerThread = HandlerThread("LuminosityAnalysis").apply { start() }
              // Analyzer callbacks run on this thread, so the face listener below works off the
              // main thread.
              setCallbackHandler(Handler(analyzerThread!!.looper))
              // Only the newest frame is delivered, so slow face detection skips frames instead of
              // building a backlog. The 100x100 target keeps each frame small.
              setImageReaderMode(ImageAnalysis.ImageReaderMode.ACQUIRE_LATEST_IMAGE)
              setTargetRotation(viewFinder.display.rotation)
              setTargetResolution(Size(100, 100))
            }
            .build()
    val imageAnalyzer = ImageAnalysis(analyzerConfig)

    // A new analyzer is made on each call and stored in this.analyzer once its listener is set, so
    // updateAnalyzerState addresses it from then on.
    val analyzer = FaceFrameAnalyzer(requireContext())
    // Sizes are measured after rotation: an odd rotation value swaps width and height, so a 100x75
    // frame with rotation 1 is treated as 75x100.
    analyzer.listeners.add { imageProxy, rotation, detectedFaces ->
      val imageSize =
          if (rotation % 2 == 0) Size(imageProxy.width, imageProxy.height)
          else Size(imageProxy.height, imageProxy.width)
      val r = renderer
      if (r != null) {
        val isFront = lensFacing == CameraX.LensFacing.FRONT
        // With no current filter, the frame is dropped and no state changes.
        val filter = r.currentFilter
        if (filter != null) {
          val faceInfo =
              if (detectedFaces.isNotEmpty()) {
                // Only the first detected face drives the effect.
                val face = detectedFaces[0]
                val rect = face.center
                val w = face.width
                val h = face.height

                // Subtracting half the size and adding it back leaves the centre where it was:
                // centre x 200 with width 80 goes to 160 and back to 200.
                val center = PointF(rect.x - w / 2f, rect.y - h / 2f)
                center.offset(w / 2f, h / 2f)

                // The front camera image is mirrored, so x is flipped to match the preview. For
                // example, x = 100 in a 480-wide image becomes 380.
                if (isFront) {
                  center.x = imageSize.width - center.x
                }

                val nextState = FaceFilter.FaceInfo()
                // Centre and size are normalized to the 0..1 range of the rotated image,
                // independent of the analysis resolution.
                nextState.center = PointF(center.x / imageSize.width, center.y / imageSize.height)

                nextState.size = PointF(w / imageSize.width, h / imageSize.height)

                // The queue and faceSum live on the renderer, so smoothing carries across
                // startCamera calls and lens switches.
                val stateQueue = r.stateQueue

                // Keeps a running sum of the last three faces in r.faceSum: the oldest entry
                // is subtracted before the newest is added, so the sum always matches the queue
                // contents. For example, centre x values 0.40, 0.50 and 0.60 sum to 1.50; when
                // 0.70 arrives, 0.40 is dropped and the sum becomes 1.80.
                val windowSize = 3
                if (stateQueue.size >= windowSize) {
                  stateQueue.removeFirst().also { s ->
                    r.faceSum.center.offset(-s.center.x, -s.center.y)
                    r.faceSum.size.offset(-s.size.x, -s.size.y)
                  }
                }
                stateQueue.add(nextState)

                r.faceSum.center.offset(nextState.center.x, nextState.center.y)
                r.faceSum.size.offset(nextState.size.x, nextState.size.y)

                // Average of the faces currently in the window
                val averaged = FaceFilter.FaceInfo()
                // Divides by the actual queue length, not windowSize, so the first one or two
                // faces are averaged correctly. For example, a sum of 1.80 over three entries
                // gives 0.60.
                val scale = 1.0f / stateQueue.size
                averaged.center.set(
                    r.faceSum.center.x * scale,
                    r.faceSum.center.y * scale)
                averaged.size.set(
                    r.faceSum.size.x * scale, r.faceSum.size.y * scale)

                r.currentState = averaged

                // Marks the last detection; the branch below keeps using the previous state for
                // 500 ms after it.
                r.lastFaceMillis = System.currentTimeMillis()
                averaged
              } else if (r.lastFaceMillis > System.currentTimeMillis() - 500) {
                // While a face was seen within the last 500 ms, the last averaged state stays, so
                // one missed frame keeps the previous face. For example, a face at 1000 ms and
                // none at 1400 ms keeps it, and none at 1600 ms falls back to scratchState.
                r.currentState
              } else {
                r.scratchState
              }

          // Only a FaceFilter receives the face; for other filters only currentState is updated.
          r.currentState = faceInfo
          (filter as? FaceFilter)?.faceInfo = faceInfo
        }
      }
    }
    this.analyzer = analyzer
    imageAnalyzer.setAnalyzer(analyzer)

    // Called both before and after binding so the new analyzer gets the state of the current
    // filter.
    updateAnalyzerState()

    // Bound to viewLifecycleOwner, so the use cases follow the fragment's view, which is recreated
    // while the retained fragment is not.
    CameraX.bindToLifecycle(viewLifecycleOwner, preview!!, imageCapture!!, imageAnalyzer)

    updateAnalyzerState()
  }

  /**
   * Hook for subclasses, called once per view creation with the new renderer before it is observed
   * or stored.
   */
  open fun onFilterRendererReady(renderer: FilterRenderer) {}

  /**
   * Subclasses cannot override this, so retainInstance is always set; renderer and lensFacing then
   * survive a configuration change while the view is rebuilt.
   */
  final override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Keep this fragment instance across configuration changes
    retainInstance = true
  }

  /**
   * Each call builds new filter objects. twirlPositive and twirlNegative are the same instances in
   * their own entries and inside SplitScreenFilter, while the bulge and pinch inside it are
   * separate copies.
   */
  open fun createFilters(): List<Filter> {
    val context = requireContext()
    val stretch = StretchFilterFactory(context)

    val pinch = PinchEffectSetter.INSTANCE

    // Same shader and name with opposite setter values, 0.25 and -0.25.
    val twirlPositive = FaceFilter(context, "twirl", R.raw.twirl, TwirlAngleSetter(0.25f))
    val twirlNegative = FaceFilter(context, "twirl", R.raw.twirl, TwirlAngleSetter(-0.25f))

    // Position in this list is the filter index used by setFilterIndex and selectNextFilter, so
    // reordering changes which filter comes first and the cycling order.
    return mutableListOf<Filter>().apply {
      add(stretch.createStretch("stretch1", 2.0f, 1.0f, 1.0f))
      add(stretch.createStretch("stretch2", 1.0f, 2.0f, 1.0f))

      add(stretch.createStretch("stretch3", 2.0f, 1.0f, 0.5f))
      add(stretch.createStretch("stretch4", 1.0f, 2.0f, 0.5f))

      add(stretch.createStretch("stretch5", 0.5f, 1.0f, 0.5f))
      add(stretch.createStretch("stretch6", 0.5f, 1.0f, 1.5f))

      add(stretch.createStretch("stretch7", 0.7f, 0.5f, 1.5f))

      add(stretch.createStretch("stretch8", -2.0f, 1.0f, 0.9f))
      add(stretch.createStretch("stretch9", -2f, 1f, 1.5f))

      add(FaceFilter(context, "wobble", R.raw.wobble, NoOpFilterSetter.INSTANCE))

      add(FaceFilter(context, "bulge", R.raw.pinch, NoOpFilterSetter.INSTANCE))

      // The animator takes the current time at list creation as its start.
      add(
          FaceFilter(
              context,
              "twirlAnimated",
              R.raw.twirl,
              TwirlAnimator(System.currentTimeMillis())))

      add(twirlPositive)

      add(twirlNegative)

      add(FaceFilter(context, "pinch", R.raw.pinch, pinch))

      add(FaceFilter(context, "deform", R.raw.basic_deform, NoOpFilterSetter.INSTANCE))

      add(FaceFilter(context, "mirror_horizontal", R.raw.mirror_horizontal, NoOpFilterSetter.INSTANCE))

      add(FaceFilter(context, "mirror_vertical", R.raw.mirror_vertical, NoOpFilterSetter.INSTANCE))

      add(FaceFilter(context, "fisheye", R.raw.fisheye, NoOpFilterSetter.INSTANCE))

      add(
          SplitScreenFilter(
              FaceFilter(context, "bulge", R.raw.pinch, NoOpFilterSetter.INSTANCE),
              FaceFilter(context, "pinch", R.raw.pinch, pinch),
              twirlPositive,
              twirlNegative,
              context))

      // One hue filter per angle, 90, 180 and 270, each wrapped in CropRotateFilter under the
      // names as given.
      add(CropRotateFilter(context, "hue9", GPUImageHueFilter(90f)))
      add(CropRotateFilter(context, "hue18", GPUImageHueFilter(180f)))
      add(CropRotateFilter(context, "hue27", GPUImageHueFilter(270f)))
    }
  }

  /**
   * Called after the renderer is created, when its filters become ready, before and after each
   * camera bind, and after each filter switch, so the analyzer follows the current filter.
   */
  fun updateAnalyzerState() {
    val filter = renderer?.currentFilter
    if (filter is FaceFilter) {
      // For a FaceFilter, enabling is queued on pendingTasks rather than applied here, so
      // hasFaceUniform is read when that queue runs. Any other filter turns the analyzer off
      // immediately.
      filter.pendingTasks.add { analyzer?.enabled = filter.hasFaceUniform }
    } else {
      // Also covers a null renderer or filter.
      analyzer?.enabled = false
    }
  }

  fun getContainer(): ConstraintLayout = container

  open fun createOutputDirectory(context: Context): File {
    val appContext = context.applicationContext
    val mediaDir =
        context.externalMediaDirs.firstOrNull()?.let {
          // mkdirs' result is ignored; the exists check below decides whether the folder is used.
          File(it, appContext.resources.getString(R.string.app_name)).apply { mkdirs() }
        }

    // Falls back to internal app storage when there is no external media directory or it could not
    // be created.
    return if (mediaDir != null && mediaDir.exists()) mediaDir else appContext.filesDir
  }

  fun getViewFinder(): TextureView {
    return viewFinder
  }

  final override fun onDestroyView() {
    super.onDestroyView()
    // These are the receiver and listener registered in onViewCreated.
    broadcastManager.unregisterReceiver(keyEventReceiver)
    displayManager.unregisterDisplayListener(displayListener)
  }

  /**
   * Does nothing until startCamera has created imageCapture.
   */
  open fun takePhoto() {
    imageCapture?.let {
      // The name is a millisecond timestamp plus ".jpg", so names are unique only down to the
      // millisecond.
      val photoFile = OutputFiles.createTimestampedFile(outputDirectory, ".jpg")

      // Setup image capture metadata
      val metadata =
          ImageCapture.Metadata().apply {
            // The front camera is saved mirrored so the photo matches the mirrored preview.
            isReversedHorizontal = lensFacing == CameraX.LensFacing.FRONT
          }

      // Setup image capture listener which is triggered after photo has been taken
      it.takePicture(photoFile, photoSaveCallback, metadata)

      // We can only change the foreground Drawable using API level 23+ API
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Display flash animation to indicate that photo was captured
        container.postDelayed(
            {
              // 100 ms after the shot the view is covered in white, then cleared after
              // ANIMATION_FAST_MILLIS.
              container.foreground = ColorDrawable(Color.WHITE)
              container.postDelayed({ container.foreground = null }, ANIMATION_FAST_MILLIS)
            },
            100)
      }
    }
  }

  @SuppressLint("RestrictedApi")
  open fun setupControls() {
    val existingControls = container.findViewById<ConstraintLayout>(R.id.camera_ui_container)
    existingControls?.let { container.removeView(it) }

    // Any existing controls are removed first, so repeated calls do not stack duplicate layouts.
    val controls = View.inflate(requireContext(), uiLayoutId, container)

    // View.inflate with a root attaches the layout and returns the root, so these lookups search
    // the whole container; a missing id throws on !!.
    controls.findViewById<ImageButton>(R.id.camera_capture_button)!!.setOnClickListener {
      takePhoto()
    }

    controls.findViewById<ImageButton>(R.id.camera_switch_button)!!.setOnClickListener {
      val previousLensFacing = lensFacing
      lensFacing =
          if (CameraX.LensFacing.FRONT == lensFacing) {
            CameraX.LensFacing.BACK
          } else {
            CameraX.LensFacing.FRONT
          }
      // If the other lens cannot be obtained, the previous lens is restored before restarting the
      // camera.
      try {
        CameraX.getCameraWithLensFacing(lensFacing)
      } catch (e: Exception) {
        lensFacing = previousLensFacing
      }
      // Restarts even when the lens reverted, which binds the same lens again.
      startCamera()
    }

    controls.findViewById<ImageButton>(R.id.photo_view_button)!!.setOnClickListener {
      Intent(Intent.ACTION_VIEW).apply {
        // Opens a viewer for the shared external images collection, not for outputDirectory.
        data = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        flags = Intent.FLAG_ACTIVITY_NEW_TASK
        // context is null when the fragment is detached, and then nothing starts.
        context?.startActivity(this)
      }
    }

    controls.findViewById<ImageButton>(R.id.switch_filter)!!.setOnClickListener {
      renderer?.selectNextFilter()
      // The new filter may or may not use the face, so the analyzer is checked again at once.
      updateAnalyzerState()
    }
  }

  private val displayListener =
      object : DisplayManager.DisplayListener {
        override fun onDisplayAdded(displayId: Int) = Unit

        override fun onDisplayRemoved(displayId: Int) = Unit

        // Only events for displayId update rotation, and analysis keeps the rotation it got in
        // startCamera; with no view the event is ignored.
        override fun onDisplayChanged(displayId: Int) =
            view?.let { view ->
              if (displayId == this@BaseCameraFragment.displayId) {
                preview?.setTargetRotation(view.display.rotation)
                imageCapture?.setTargetRotation(view.display.rotation)
              }
            } ?: Unit
      }

  /**
   * One listener serves every capture and holds the fragment to reach its views.
   */
  val photoSaveCallback: ImageCapture.OnImageSavedListener = PhotoSaveListener(this)

  private val keyEventReceiver =
      object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
          // A broadcast without the extra reads KEYCODE_UNKNOWN, and every code except volume down
          // is ignored.
          when (intent.getIntExtra("key_event_extra", KeyEvent.KEYCODE_UNKNOWN)) {
            // When the volume down button is pressed, simulate a shutter button click
            KeyEvent.KEYCODE_VOLUME_DOWN -> {
              container.findViewById<ImageButton>(R.id.camera_capture_button)!!.apply {
                performClick()
                // performClick only runs the listener, so the pressed state is set by hand and
                // cleared after 50 ms to show visual feedback.
                isPressed = true
                invalidate()
                postDelayed(ActionRunnable(this), 50L)
              }
            }
          }
        }
      }

  private class ActionRunnable(private val action: View) : Runnable {

    override fun run() {
      // Clears the pressed state set by the volume-key handler.
      action.isPressed = false
      action.invalidate()
    }
  }

  /**
   * Photo capture callback that shows the saved photo and publishes it to the media store, or
   * prints the cause of a capture error.
   */
  private class PhotoSaveListener(private val owner: BaseCameraFragment) :
      ImageCapture.OnImageSavedListener {

    override fun onImageSaved(photoFile: File) {
      // The type comes from the file extension, for example "jpg" gives "image/jpeg", and is
      // passed to the scanner.
      val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(photoFile.extension)
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        // Same API check as the flash in takePhoto; below API 23 the thumbnail button is left
        // unchanged.
        val thumbnail = owner.getContainer().findViewById<ImageButton>(R.id.photo_view_button)!!
        // Posted so the image is set on the thread that owns the view.
        thumbnail.post { thumbnail.setImageURI(Uri.fromFile(photoFile)) }
      }
      // Below API 24 the legacy new-picture broadcast is also sent. The media scan runs on every
      // version.
      if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
        owner.requireActivity().sendBroadcast(Intent(ACTION_NEW_PICTURE, Uri.fromFile(photoFile)))
      }
      MediaScannerConnection.scanFile(
          owner.context, arrayOf(photoFile.absolutePath), arrayOf(mimeType), null)
    }

    override fun onError(
        error: ImageCapture.UseCaseError,
        message: String,
        cause: Throwable?
    ) {
      // Only the cause is printed; error and message are dropped, and no retry happens.
      cause?.printStackTrace()
    }
  }

  companion object {

    /** Helper function used to create a timestamped file */
    object OutputFiles {
      /**
       * The pattern gives names ordered year, month, day, hour, minute, second, millisecond;
       * Locale.US keeps the digits ASCII whatever the device language.
       */
      fun createTimestampedFile(directory: File, extension: String) =
          File(directory, SimpleDateFormat("yyyy-MM-dd-HH-mm-ss-SSS", Locale.US).format(System.currentTimeMillis()) + extension)
    }
  }
}
