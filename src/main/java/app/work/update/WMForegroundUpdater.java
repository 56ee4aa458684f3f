package app.work.update;

import androidx.work.impl.WorkDatabase;

import m2.ForegroundUpdater;
import m2.Logger2;
import u2.ForegroundProcessor;
import v2.WorkSpecDao;
import y2.TaskExecutor;

/**
 * Holds what SetForegroundRunnable reads: the processor, the executor and the work spec DAO.
 */
public final class WMForegroundUpdater implements ForegroundUpdater {

	static {
		Logger2.tagWithPrefix("WMFgUpdater");
	}

	public final ForegroundProcessor foregroundProcessor;
	public final TaskExecutor        taskExecutor;
	public final WorkSpecDao         workSpecDao;

	public WMForegroundUpdater(WorkDatabase workDatabase, ForegroundProcessor foregroundProcessor, TaskExecutor taskExecutor) {
		this.foregroundProcessor = foregroundProcessor;
		this.taskExecutor = taskExecutor;
		// The DAO is taken from the database once and reused for every state lookup.
		workSpecDao = workDatabase.n();
	}
}
