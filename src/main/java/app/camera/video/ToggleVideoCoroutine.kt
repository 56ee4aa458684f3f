package app.camera.video

import app.dispatch.DefaultScheduling
import app.dispatch.ResumeScheduler
import com.zalnonex.camerafx.fragments.CameraFragment
import java.io.File
import kotlin.coroutines.ContinuationInterceptor
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Waits until the context's scheduler resumes the coroutine, then passes the file to the fragment's save callback.
 */
suspend fun CameraFragment.saveVideoPhotosAs(file: File) {
  // Suspends until the scheduler resumes it, so onImageSaved runs after that resume;
  // DefaultScheduling.scheduler is used when the interceptor isn't a ResumeScheduler.
  suspendCancellableCoroutine<Unit> { continuation ->
    val scheduler = continuation.context[ContinuationInterceptor] as? ResumeScheduler
      ?: DefaultScheduling.scheduler
    scheduler.scheduleResume(continuation)
  }
  photoSaveCallback.onImageSaved(file)
}
