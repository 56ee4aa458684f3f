package app.work.constraints;

import androidx.work.ListenableWorker;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import androidx.work.impl.utils.futures.SettableFuture;

import com.google.common.util.concurrent.ListenableFuture;

import java.lang.reflect.Field;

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
        // The three fields are package-private in the library, so they are read by reflection.
        synchronized (field("mLock")) {
            if ((Boolean) field("mAreConstraintsUnmet")) {
                ((SettableFuture) field("mFuture")).set(new ListenableWorker.Result.Retry());
            } else {
                ((SettableFuture) field("mFuture")).setFuture(this.future);
            }
        }
    }

    private Object field(String name) {
        try {
            Field field = ConstraintTrackingWorker.class.getDeclaredField(name);
            field.setAccessible(true);
            return field.get(this.worker);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
