package app.camera.ui

import android.Manifest
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.SurfaceTexture
import android.os.Looper
import android.provider.MediaStore
import android.view.Surface
import android.widget.ImageButton
import androidx.camera.core.CameraX
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.shader.CropRotateFilter
import app.shader.FaceFilter
import com.zalnonex.camerafx.fragments.CameraFragment
import com.zalnonex.camerafx2.R
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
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
import org.robolectric.shadows.ShadowDisplay

/** C1..C8: the FX camera screen hosted in an activity, on the software camera of stubs/. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CameraScreenTest {
  private lateinit var activity: FragmentActivity
  private lateinit var fragment: CameraFragment
  private val renderer get() = fragment.renderer!!

  @Before
  fun openCameraScreen() {
    val app = RuntimeEnvironment.getApplication()
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)
    CameraX.scene = null
    CameraX.lenses.addAll(CameraX.LensFacing.values())
    activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    fragment = CameraFragment()
    activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
    shadowOf(Looper.getMainLooper()).idle()
    surfaceAvailable()
  }

  @After
  fun closeCameraScreen() {
    renderer.release()
    CameraX.unbindAll()
  }

  /** What the platform does when it first draws the TextureView: it makes the view's surface. */
  private fun surfaceAvailable() {
    val view = fragment.getViewFinder()
    val surface = SurfaceTexture(1)
    view.setSurfaceTexture(surface)
    view.surfaceTextureListener!!.onSurfaceTextureAvailable(surface, view.width, view.height)
    await { renderer.filterList.isNotEmpty() }
  }

  private fun await(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (!condition()) {
      assertTrue("timed out", System.currentTimeMillis() < end)
      shadowOf(Looper.getMainLooper()).idle()
      Thread.sleep(20)
    }
  }

  private fun button(id: Int) = fragment.getContainer().findViewById<ImageButton>(id)!!

  @Test
  fun c1_liveFilteredPreview() {
    for (id in listOf(R.id.camera_capture_button, R.id.camera_switch_button, R.id.photo_view_button,
        R.id.switch_filter, R.id.camera_video_button)) {
      assertNotNull(fragment.getContainer().findViewById(id))
    }
    assertEquals(23, renderer.filterList.size)
    assertSame(renderer.filterList[0], renderer.currentFilter)
    assertNotNull("camera texture handed to the renderer", renderer.cameraSurfaceTexture)
    assertTrue(renderer.renderThread!!.isAlive)
  }

  @Test
  fun c2_switchFilterMovesToTheNextFilter() {
    button(R.id.switch_filter).performClick()
    assertEquals(1, renderer.currentFilterIndex)
    assertSame(renderer.filterList[1], renderer.currentFilter)
  }

  @Test
  fun c3_thumbnailStripSelectsTappedFilter() {
    val strip = fragment.effectPreview
    await { strip.adapter != null }
    assertEquals(23, strip.adapter!!.itemCount)
    strip.measure(800, 200)
    strip.layout(0, 0, 800, 200)
    val holder = strip.findViewHolderForAdapterPosition(2)!!
    holder.itemView.performClick()
    assertSame(renderer.filterList[2], renderer.currentFilter)
    await { synchronized(renderer.pendingRenders) { renderer.pendingRenders.isEmpty() } }
  }

  @Test
  fun c4_faceMovesTheFaceFilterAndOnlyFaceFiltersAnalyze() {
    val filter = renderer.currentFilter as FaceFilter
    CameraX.scene = sceneWithFace(left = 10, top = 20)
    await { filter.faceInfo.center.y < 0.45f || filter.faceInfo.center.y > 0.55f }
    val first = filter.faceInfo.center.let { it.x to it.y }
    CameraX.scene = sceneWithFace(left = 60, top = 50)
    await { filter.faceInfo.center.let { it.x to it.y } != first }

    renderer.setFilterIndex(renderer.filterList.indexOfFirst { it is CropRotateFilter })
    fragment.updateAnalyzerState()
    Thread.sleep(300)
    val lastFrame = renderer.frameCounter
    Thread.sleep(400)
    assertEquals("analyzer off for a filter without faceCenter", lastFrame, renderer.frameCounter)
  }

  private fun sceneWithFace(left: Int, top: Int): Bitmap {
    val pixels = IntArray(100 * 100) { Color.DKGRAY }
    for (y in top until top + 30) for (x in left until left + 24) pixels[y * 100 + x] = Color.rgb(224, 172, 144)
    return Bitmap.createBitmap(pixels, 100, 100, Bitmap.Config.ARGB_8888)
  }

  @Test
  fun c5_captureWritesJpegAndSetsThumbnail() {
    button(R.id.camera_capture_button).performClick()
    val dir = fragment.outputDirectory
    await { dir.listFiles()!!.any { it.name.endsWith(".jpg") && it.length() > 0 } }
    await { button(R.id.photo_view_button).drawable != null }
  }

  @Test
  fun c6_lensSwitchRestartsOnTheOtherLens() {
    val before = renderer.cameraSurfaceTexture
    button(R.id.camera_switch_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(CameraX.LensFacing.BACK, fragment.lensFacing)
    assertNotSame(before, renderer.cameraSurfaceTexture)
    assertFalse(renderer.renderThread?.isAlive ?: false)
  }

  @Test
  fun c6_lensSwitchKeepsTheLensWhenTheOtherIsMissing() {
    CameraX.lenses.remove(CameraX.LensFacing.BACK)
    button(R.id.camera_switch_button).performClick()
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(CameraX.LensFacing.FRONT, fragment.lensFacing)
  }

  @Test
  fun c7_rotationReachesUseCasesAndRenderer() {
    val before = FloatArray(9).also { renderer.transformMatrix.getValues(it) }
    ShadowDisplay.getDefaultDisplay().let { shadowOf(it).setRotation(Surface.ROTATION_90) }
    shadowOf(Looper.getMainLooper()).idle()
    val after = FloatArray(9).also { renderer.transformMatrix.getValues(it) }
    assertFalse(before.contentEquals(after))
  }

  @Test
  fun c8_outputDirectoryAndGalleryButton() {
    val expected = File(activity.externalMediaDirs[0], activity.getString(R.string.app_name))
    assertEquals(expected, fragment.outputDirectory)
    assertTrue(expected.isDirectory)
    button(R.id.photo_view_button).performClick()
    val intent = shadowOf(activity).nextStartedActivity
    assertEquals(Intent.ACTION_VIEW, intent.action)
    assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, intent.data)
  }
}
