package app.measurement

/**
 * Suspend function returning the status reported by the measurement manager.
 */
suspend fun MeasurementManagerApi33Impl.getMeasurementApiStatusAsync(): Int =
  manager.getMeasurementApiStatus()
