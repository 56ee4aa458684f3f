package app.measurement

import androidx.privacysandbox.ads.adservices.measurement.MeasurementManager

/**
 * Suspend function returning the status reported by the measurement manager.
 */
suspend fun MeasurementManager.getMeasurementApiStatusAsync(): Int =
  getMeasurementApiStatus()
