/*
 * Hosts the camera screen fragment in a FragmentActivity under Robolectric and checks preview
 * filtering, filter selection, face tracking, capture, lens switching and rotation. Camera
 * behaviour comes from static CameraX state. scene holds the Bitmap the face tests swap in, and
 * lenses holds the facings that exist, so the Before step resets both. open adds the fragment,
 * idles, fakes the viewfinder's surface becoming available and waits for the renderer's filters.
 * The After step releases the renderer and unbinds every use case. Background work is awaited by
 * polling, with the main looper idled between checks.
 */
package app.camera.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.MediaStore
import android.view.Surface
import android.widget.ImageButton
import androidx.camera.core.CameraX
import androidx.fragment.app.FragmentActivity
import app.camera.filter.FaceFrameAnalyzer
import app.shader.CropRotateFilter
import app.shader.FaceFilter
import com.zalnonex.camerafx.fragments.ANIMATION_FAST_MILLIS
import com.zalnonex.camerafx.fragments.CameraFragment
import com.zalnonex.camerafx2.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDisplay
import java.time.Duration

/** The camera screen hosted in an activity, on the software camera of stubs/. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class, shadows = [ImageUriShadow::class])
class CameraScreenTest {
  private lateinit var activity: FragmentActivity
  private lateinit var fragment: BaseCameraFragment
  /**
   * Both getters read fragment, so they work only after open; fx also needs the default
   * CameraFragment.
   */
  private val renderer get() = fragment.renderer!!
  private val fx get() = fragment as CameraFragment

  @Before
  fun camera() {
    shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
    // CameraX state is static and outlives each test, so the scene is cleared and every lens
    // facing is made available again.
    CameraX.scene = null
    CameraX.lenses.addAll(CameraX.LensFacing.values())
    activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
  }

  @After
  fun close() {
    renderer.release()
    CameraX.unbindAll()
  }

  private fun open(screen: BaseCameraFragment = CameraFragment()) {
    fragment = screen
    // commitNow creates the fragment's view synchronously, so the viewfinder exists before
    // surfaceAvailable runs.
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, screen).commitNow()
    idle()
    surfaceAvailable()
  }

  /** What the platform does when it first draws the TextureView: it makes the view's surface. */
  private fun surfaceAvailable() {
    val view = fragment.getViewFinder()
    val surface = SurfaceTexture(1)
    view.setSurfaceTexture(surface)
    view.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, view.width, view.height)
    // The filter list may still be empty when the listener returns, so this waits for it.
    await { renderer.filterList.isNotEmpty() }
  }

  private fun idle() = shadowOf(Looper.getMainLooper()).idle()

  private fun await(condition: () -> Boolean) {
    // The deadline is 10 s; past it the assertion fails with "timed out". Each round idles the
    // main looper and sleeps 20 ms.
    val end = System.currentTimeMillis() + 10000
    while (!condition()) {
      assertTrue("timed out", System.currentTimeMillis() < end)
      idle()
      Thread.sleep(20)
    }
  }

  private fun button(id: Int) = fragment.getContainer().findViewById<ImageButton>(id)!!

  /** The photo the screen shows on its gallery button. */
  private fun thumbnail() = Shadow.extract<ImageUriShadow>(button(R.id.photo_view_button)).uri?.path

  @Test
  fun liveFilteredPreview() {
    open()
    for (id in listOf(R.id.camera_capture_button, R.id.camera_switch_button, R.id.photo_view_button,
        R.id.switch_filter, R.id.camera_video_button, R.id.effect_preview)) {
      assertNotNull(fragment.getContainer().findViewById(id))
    }
    assertEquals(23, renderer.filterList.size)
    assertSame(renderer.filterList[0], renderer.currentFilter)
    assertNotNull("camera texture handed to the renderer", renderer.cameraSurfaceTexture)
    // A frame index above 0 shows that a camera frame has been drawn through the current filter.
    await { renderer.currentFilter!!.frameIndex > 0 }
  }

  @Test
  fun switchFilterMovesToTheNextFilter() {
    open()
    button(R.id.switch_filter).performClick()
    assertSame(renderer.filterList[1], renderer.currentFilter)
  }

  @Test
  fun thumbnailStripSelectsTappedFilter() {
    open()
    val strip = fx.effectPreview
    await { strip.adapter != null }
    assertEquals(23, strip.adapter!!.itemCount)
    // Raw ints serve as measure specs here. Their mode bits are zero, so each is UNSPECIFIED with
    // that size. Layout then creates the view holders that findViewHolderForAdapterPosition needs.
    strip.measure(800, 200)
    strip.layout(0, 0, 800, 200)
    strip.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
    assertSame(renderer.filterList[2], renderer.currentFilter)
    // Waits, under the renderer's lock, until queued thumbnail renders are done, so none is
    // pending when the renderer is released.
    await { synchronized(renderer.pendingRenders) { renderer.pendingRenders.isEmpty() } }
  }

  @Test
  fun faceMovesTheFaceFilterAndOnlyFaceFiltersAnalyze() {
    open()
    val filter = renderer.currentFilter as FaceFilter
    CameraX.scene = sceneWithFace(left = 10, top = 20)
    // The centre starts at (0.5, 0.5), so any move away from it shows that a face was found.
    await { filter.faceInfo.center.let { it.x != 0.5f || it.y != 0.5f } }
    val first = filter.faceInfo.center.let { it.x to it.y }
    CameraX.scene = sceneWithFace(left = 60, top = 50)
    await { filter.faceInfo.center.let { it.x to it.y } != first }

    // Selecting CropRotateFilter turns the analyzer off. The first 500 ms lets a frame already in
    // flight finish, and lastFaceMillis must then stay the same over the next 500 ms.
    renderer.setFilterIndex(renderer.filterList.indexOfFirst { it is CropRotateFilter })
    fragment.updateAnalyzerState()
    Thread.sleep(500)
    val lastFace = renderer.lastFaceMillis
    Thread.sleep(500)
    assertEquals("analyzer off for a filter without faceCenter", lastFace, renderer.lastFaceMillis)
  }

  @Test
  fun aFailedFrameDoesNotStopTheAnalyzer() {
    open()
    val analyzer = BaseCameraFragment::class.java.getDeclaredField("analyzer")
        .apply { isAccessible = true }.get(fragment) as FaceFrameAnalyzer
    var calls = 0
    // The listener throws on its first call only; reaching a third call shows the analyzer kept
    // running after the failure.
    analyzer.listeners.add { _, _, _ -> if (++calls == 1) throw IllegalStateException("frame lost") }
    await { calls > 2 }
  }

  private fun sceneWithFace(left: Int, top: Int): Bitmap {
    val pixels = IntArray(100 * 100) { Color.DKGRAY }
    // Paints a 24 × 30 skin-toned block at (left, top) on a 100 × 100 dark grey frame, indexed
    // row-major as y * 100 + x. For example, left = 60 and top = 50 fill x 60–83 and y 50–79,
    // which stays inside the frame.
    for (y in top until top + 30) for (x in left until left + 24) pixels[y * 100 + x] = Color.rgb(224, 172, 144)
    return Bitmap.createBitmap(pixels, 100, 100, Bitmap.Config.ARGB_8888)
  }

  @Test
  fun captureWritesJpegAndSetsThumbnail() {
    open()
    button(R.id.camera_capture_button).performClick()
    await { thumbnail() != null }
    val photo = fragment.outputDirectory.listFiles()!!.single()
    assertEquals(photo.path, thumbnail())
    assertTrue(photo.name.endsWith(".jpg"))
    assertNotNull(BitmapFactory.decodeFile(photo.path))
  }

  @Test
  fun lensSwitchRestartsOnTheOtherLens() {
    open()
    val before = renderer.cameraSurfaceTexture
    button(R.id.camera_switch_button).performClick()
    idle()
    // The screen starts on the front lens, so one switch moves it to BACK, and the new camera
    // texture shows the camera was restarted.
    assertEquals(CameraX.LensFacing.BACK, fragment.lensFacing)
    assertNotSame(before, renderer.cameraSurfaceTexture)
  }

  @Test
  fun lensSwitchKeepsTheLensWhenTheOtherIsMissing() {
    open()
    // With BACK removed there is nothing to switch to, so the screen stays on FRONT.
    CameraX.lenses.remove(CameraX.LensFacing.BACK)
    button(R.id.camera_switch_button).performClick()
    idle()
    assertEquals(CameraX.LensFacing.FRONT, fragment.lensFacing)
  }

  /** The base screen takes photos through ImageCapture, which turns them upright for its rotation. */
  @Test
  fun rotationReachesUseCases() {
    open(BaseCameraFragment())
    fun photo(): BitmapFactory.Options {
      val before = thumbnail()
      button(R.id.camera_capture_button).performClick()
      await { thumbnail() != before }
      return BitmapFactory.Options().apply {
        inJustDecodeBounds = true
        BitmapFactory.decodeFile(thumbnail(), this)
      }
    }
    val portrait = photo()
    // the capture flash comes on 100 ms after the shot and goes again
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ANIMATION_FAST_MILLIS))
    assertNull("capture flash cleared", fragment.getContainer().foreground)
    shadowOf(ShadowDisplay.getDefaultDisplay()).setRotation(Surface.ROTATION_90)
    idle()
    val landscape = photo()
    // After a 90° rotation the photo's sides swap, so portrait width equals landscape height. The
    // landscape photo is not square, so the swap check cannot pass trivially.
    assertEquals(portrait.outWidth, landscape.outHeight)
    assertNotEquals(landscape.outWidth, landscape.outHeight)
  }

  @Test
  fun outputDirectoryAndGalleryButton() {
    open()
    // Robolectric's device has no external media directory, so photos go to filesDir.
    assertEquals(activity.filesDir, fragment.outputDirectory)
    button(R.id.photo_view_button).performClick()
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.data)
  }
}
