/*
 * Carries out a foreground request on a background thread and reports the outcome through a
 * settable future. If the work is still unfinished, it tells the foreground processor to start
 * foreground for the work's id. It then sends an intent carrying the notification info to the
 * system foreground service. Any failure, including work that has already finished, completes the
 * future exceptionally.
 */
package app.work.update;

import android.content.Context;
import android.content.Intent;

import java.util.UUID;

import androidx.work.ForegroundInfo;
import androidx.work.WorkInfo.State;
import androidx.work.impl.foreground.SystemForegroundDispatcher;
import androidx.work.impl.utils.futures.SettableFuture;

public final class SetForegroundRunnable implements Runnable {

	public final Context        context;
	public final SettableFuture future;
	public final ForegroundInfo foregroundInfo;
	public final UUID           workSpecId;
	public final WMForegroundUpdater foregroundUpdater;

	public SetForegroundRunnable(WMForegroundUpdater foregroundUpdater, SettableFuture future, UUID workSpecId, ForegroundInfo foregroundInfo, Context context) {
		this.foregroundUpdater = foregroundUpdater;
		this.future = future;
		this.workSpecId = workSpecId;
		this.foregroundInfo = foregroundInfo;
		this.context = context;
	}

	@Override
	public final void run() {
		try {
			// If the future was cancelled, nothing is started. The code still goes on to set(null).
			if (!future.isCancelled()) {
				String workSpecId = this.workSpecId.toString();
				State state = foregroundUpdater.workSpecDao.getState(workSpecId);
				// A null state means that no work spec with this id exists.
				if (state == null || state.isFinished()) {
					throw new IllegalStateException("Calls to setForegroundAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
				} else {
					foregroundUpdater.foregroundProcessor.startForeground(workSpecId, foregroundInfo);
					Intent startIntent = SystemForegroundDispatcher.createNotifyIntent(context, workSpecId, foregroundInfo);
					context.startService(startIntent);
				}
			}
			future.set(null);
		} catch (Throwable throwable) {
			future.setException(throwable);
		}
	}
}
