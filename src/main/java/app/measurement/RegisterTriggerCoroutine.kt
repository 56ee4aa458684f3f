package app.measurement

import android.net.Uri
import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager

/**
 * Suspend function registering a trigger with the measurement manager.
 */
suspend fun MeasurementManager.registerTriggerAsync(uri: Uri) {
  // Suspends until the manager has registered the trigger.
  registerTrigger(uri)
}
