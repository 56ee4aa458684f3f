package app.work.constraints;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.common.util.concurrent.ListenableFuture;

/**
 * Completes the worker's result once the delegate's future is done, or asks for a retry
 * when the constraints became unmet in the meantime.
 */
public final class ConstraintTrackingTask implements Runnable {
    public final ConstraintTrackingWorker worker;
    public final ListenableFuture future;

    public ConstraintTrackingTask(ConstraintTrackingWorker constraintTrackingWorker, ListenableFuture listenableFuture) {
        this.worker = constraintTrackingWorker;
        this.future = listenableFuture;
    }

    @Override
    public final void run() {
        // The unmet flag is read and mFuture is completed under one hold of mLock, so code that
        // changes the flag under the same lock cannot slip between the check and the result.
        synchronized (this.worker.mLock) {
            if (this.worker.mAreConstraintsUnmet) {
                this.worker.mFuture.set(new ListenableWorker.Result.Retry());
            } else {
                this.worker.mFuture.setFuture(this.future);
            }
        }
    }
}
