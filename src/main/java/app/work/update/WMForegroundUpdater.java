/*
 * Answers setForegroundAsync by returning a future at once and running a SetForegroundRunnable on
 * the task executor's background thread. That runnable reads workSpecDao and foregroundProcessor
 * from this object to check the work and start foreground.
 */
package app.work.update;

import androidx.work.impl.WorkDatabase;

import android.content.Context;

import androidx.work.ForegroundInfo;
import androidx.work.ForegroundUpdater;
import androidx.work.Logger;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpecDao;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.TaskExecutor;

import com.google.common.util.concurrent.ListenableFuture;

import java.util.UUID;

public final class WMForegroundUpdater implements ForegroundUpdater {

	static {
		Logger.tagWithPrefix("WMFgUpdater");
	}

	public final ForegroundProcessor foregroundProcessor;
	public final TaskExecutor        taskExecutor;
	public final WorkSpecDao         workSpecDao;

	public WMForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
		this.foregroundProcessor = foregroundProcessor;
		this.taskExecutor = taskExecutor;
		// The DAO is taken once here and shared by every runnable this updater creates.
		workSpecDao = workDatabase.workSpecDao();
	}

	@Override
	public ListenableFuture<Void> setForegroundAsync(Context context, UUID id, ForegroundInfo foregroundInfo) {
		SettableFuture<Void> future = SettableFuture.create();
		// The returned future completes only when the runnable finishes, with null or with its
		// exception.
		taskExecutor.executeOnBackgroundThread(new SetForegroundRunnable(this, future, id, foregroundInfo, context));
		return future;
	}
}
