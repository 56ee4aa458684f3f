package app.measurement

import android.net.Uri

/**
 * Suspend function registering a trigger with the measurement manager.
 */
suspend fun MeasurementManagerApi33Impl.registerTriggerAsync(uri: Uri) {
  // Calls the manager directly; this body has no suspension point.
  manager.registerTrigger(uri)
}
