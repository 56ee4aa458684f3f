/*
 * Answers updateProgress by returning a future at once and saving the progress on the task
 * executor's background thread through an UpdateProgressRunnable, which reads workDatabase from
 * this object.
 */
package app.work.update;

import androidx.work.impl.WorkDatabase;

import android.content.Context;

import androidx.work.Data;
import androidx.work.Logger;
import androidx.work.ProgressUpdater;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public final class WorkProgressUpdater implements ProgressUpdater {

	/**
	 * Log tag shared with UpdateProgressRunnable for its debug, warning and error lines.
	 */
	public static final String TAG;

	static {
		TAG = Logger.tagWithPrefix("WorkProgressUpdater");
	}

	public final TaskExecutor taskExecutor;
	public final WorkDatabase workDatabase;

	public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
		this.workDatabase = workDatabase;
		this.taskExecutor = taskExecutor;
	}

	@Override
	public ListenableFuture<Void> updateProgress(Context context, UUID id, Data data) {
		SettableFuture<Void> future = SettableFuture.create();
		taskExecutor.executeOnBackgroundThread(new UpdateProgressRunnable(this, id, data, future));
		return future;
	}
}
