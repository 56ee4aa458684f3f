package effects

import android.content.Context
import app.shader.CropRotateFilter
import app.shader.FaceFilter
import app.shader.NoOpFilterSetter
import app.shader.PinchEffectSetter
import app.shader.SplitScreenFilter
import app.shader.StretchFilterFactory
import app.shader.TwirlAngleSetter
import app.shader.TwirlAnimator
import com.zalnonex.camerafx2.R
import filters.Filter
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter

/** The effects of the FX camera screen, in the order the filter button cycles through them. */
object Filters {
  /** (scaleX, scaleY, radiusFactor) of the stretch effects stretch1..stretch9. */
  private val stretches =
      listOf(
          floatArrayOf(2f, 1f, 1f), floatArrayOf(1f, 2f, 1f), floatArrayOf(2f, 1f, 0.5f),
          floatArrayOf(1f, 2f, 0.5f), floatArrayOf(0.5f, 1f, 0.5f), floatArrayOf(0.5f, 1f, 1.5f),
          floatArrayOf(0.7f, 0.5f, 1.5f), floatArrayOf(-2f, 1f, 0.9f), floatArrayOf(-2f, 1f, 1.5f))

  @JvmStatic
  fun createAll(context: Context): List<Filter> {
    val stretch = StretchFilterFactory(context)
    val noOp = NoOpFilterSetter.INSTANCE
    fun face(name: String, shader: Int, setter: kotlin.jvm.internal.Lambda<*>) = FaceFilter(context, name, shader, setter)
    val twirlPositive = face("twirl", R.raw.twirl, TwirlAngleSetter(0.25f))
    val twirlNegative = face("twirl", R.raw.twirl, TwirlAngleSetter(-0.25f))
    val filters = mutableListOf<Filter>()
    stretches.forEachIndexed { i, s -> filters.add(stretch.createStretch("stretch${i + 1}", s[0], s[1], s[2])) }
    filters += face("wobble", R.raw.wobble, noOp)
    filters += face("bulge", R.raw.pinch, noOp)
    filters += face("twirlAnimated", R.raw.twirl, TwirlAnimator(System.currentTimeMillis()))
    filters += twirlPositive
    filters += twirlNegative
    filters += face("pinch", R.raw.pinch, PinchEffectSetter.INSTANCE)
    filters += face("deform", R.raw.basic_deform, noOp)
    filters += face("mirror_horizontal", R.raw.mirror_horizontal, noOp)
    filters += face("mirror_vertical", R.raw.mirror_vertical, noOp)
    filters += face("fisheye", R.raw.fisheye, noOp)
    filters +=
        SplitScreenFilter(
            face("bulge", R.raw.pinch, noOp),
            face("pinch", R.raw.pinch, PinchEffectSetter.INSTANCE),
            twirlPositive,
            twirlNegative,
            context)
    for (degrees in listOf(90f, 180f, 270f)) {
      filters += CropRotateFilter(context, "hue${(degrees / 10).toInt()}", GPUImageHueFilter(degrees))
    }
    return filters
  }
}
