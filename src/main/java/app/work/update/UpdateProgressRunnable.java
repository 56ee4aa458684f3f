/*
 * Stores a worker's progress data for a work spec on a background thread, inside one database
 * transaction, and completes a future with the outcome. Progress is stored only while the work is
 * RUNNING; for any other state, it logs a warning and still completes successfully. A missing work
 * spec throws, which logs the error, fails the future and leaves the transaction rolled back.
 */
package app.work.update;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

import androidx.work.Logger;
import androidx.work.WorkInfo;
import androidx.work.impl.model.WorkProgress;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;

public final class UpdateProgressRunnable implements Runnable {

	public final androidx.work.Data progress;
	public final SettableFuture     future;
	public final UUID               workSpecId;
	public final WorkProgressUpdater progressUpdater;

	public UpdateProgressRunnable(WorkProgressUpdater progressUpdater, UUID workSpecId, androidx.work.Data progress, SettableFuture future) {
		this.progressUpdater = progressUpdater;
		this.workSpecId = workSpecId;
		this.progress = progress;
		this.future = future;
	}

	@Override
	public final void run() {
		// The string form of the UUID is the key for both the spec lookup and the progress row.
		String id = this.workSpecId.toString();
		Logger.get().debug(WorkProgressUpdater.TAG, String.format("Updating progress for %s (%s)", this.workSpecId, this.progress));
		WorkDatabase database = this.progressUpdater.workDatabase;
		database.beginTransaction();
		try {
			WorkSpec spec = database.workSpecDao().getWorkSpec(id);
			if (spec == null) {
				throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
			}
			if (spec.state == WorkInfo.State.RUNNING) {
				WorkProgress workProgress = new WorkProgress(id, progress);
				database.workProgressDao().insert(workProgress);
			} else {
				Logger.get().warning(WorkProgressUpdater.TAG, String.format("Ignoring setProgressAsync(...). WorkSpec (%s) is not in a RUNNING state.", id));
			}
			// The future is completed before the outer transaction is marked successful.
			this.future.set(null);
			database.setTransactionSuccessful();
		} catch (Throwable throwable) {
			Logger.get().error(WorkProgressUpdater.TAG, "Error updating Worker progress", throwable);
			this.future.setException(throwable);
		} finally {
			// Always ends the outer transaction. After a throw, it was never marked successful.
			database.endTransaction();
		}
	}
}
