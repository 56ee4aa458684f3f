package app.work.update;

import androidx.work.impl.WorkDatabase;

import java.util.UUID;

import a2.RoomDatabase;
import m2.Logger2;
import m2.WorkInfoState;
import v2.WorkProgress;
import v2.WorkProgressDao;
import v2.WorkSpec;
import v2.WorkSpecDaoImpl;
import x2.SettableFuture;

/**
 * Stores a progress snapshot for a work spec, but only while that spec is RUNNING. The outcome is
 * reported through the future.
 */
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
		String id = this.workSpecId.toString();
		Logger2 logger = Logger2.get();
		String.format("Updating progress for %s (%s)", this.workSpecId, this.progress);
		logger.debug();
		WorkProgressUpdater progressUpdater = this.progressUpdater;
		RoomDatabase workDatabase = progressUpdater.workDatabase;
		WorkDatabase database = progressUpdater.workDatabase;
		// The outer transaction covers the state read and the progress insert, so both see one
		// consistent view.
		workDatabase.c();
		try {
			WorkSpecDaoImpl workSpecDao = (WorkSpecDaoImpl) database.n();
			WorkSpec spec = workSpecDao.getWorkSpec(id);
			// A spec that no longer exists means the worker already finished. This fails the
			// future rather than storing orphaned progress.
			if (spec == null) {
				throw new IllegalStateException("Calls to setProgressAsync() must complete before a ListenableWorker signals completion of work by returning an instance of Result.");
			}
			// Progress for any other state is dropped with a warning, and the future still
			// succeeds.
			if (spec.state == WorkInfoState.RUNNING) {
				WorkProgress workProgress = new WorkProgress(id, progress);
				WorkProgressDao workProgressDao = (WorkProgressDao) database.m();
				RoomDatabase roomDatabase = workProgressDao.database;
				// This nested begin/end pair marks success with h() only after the insert. If the
				// insert throws, f() ends it unmarked.
				roomDatabase.b();
				roomDatabase.c();
				try {
					workProgressDao.insertionAdapter.e(workProgress);
					roomDatabase.h();
				} finally {
					roomDatabase.f();
				}
			} else {
                Logger2 c = Logger2.get();
                String.format("Ignoring setProgressAsync(...). WorkSpec (%s) is not in a RUNNING state.", id);
                c.warning();
			}
			// The future is completed before h() marks the outer transaction successful.
			this.future.set(null);
			database.h();
		} catch (Throwable throwable) {
			Logger2.get().error(throwable);
			this.future.setException(throwable);
		} finally {
			// Always ends the outer transaction. After a throw, h() was never reached.
			database.f();
		}
	}
}
