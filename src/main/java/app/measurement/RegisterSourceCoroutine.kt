/*
 * Exposes the measurement manager's source registration as a suspending extension function.
 */
package app.measurement

import android.net.Uri
import android.view.InputEvent
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager

suspend fun MeasurementManager.registerSourceAsync(attributionSource: Uri,
                                          inputEvent: InputEvent?) {
  // Passes both arguments through unchanged, including a null inputEvent.
  registerSource(attributionSource, inputEvent)
}
