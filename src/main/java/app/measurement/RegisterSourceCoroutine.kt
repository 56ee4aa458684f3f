package app.measurement

import android.net.Uri
import android.view.InputEvent

suspend fun MeasurementManagerApi33Impl.registerSourceAsync(attributionSource: Uri,
                                          inputEvent: InputEvent?) {
  // inputEvent may be null and is passed to the manager unchanged.
  manager.registerSource(attributionSource, inputEvent)
}
