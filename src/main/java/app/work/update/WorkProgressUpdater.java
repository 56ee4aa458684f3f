package app.work.update;

import androidx.work.impl.WorkDatabase;

import m2.Logger2;
import m2.ProgressUpdater;
import y2.TaskExecutor;

/**
 * Shared state for UpdateProgressRunnable: the database whose transactions it opens and the
 * executor.
 */
public final class WorkProgressUpdater implements ProgressUpdater {

	static {
		Logger2.tagWithPrefix("WorkProgressUpdater");
	}

	public final TaskExecutor taskExecutor;
	public final WorkDatabase workDatabase;

	public WorkProgressUpdater(WorkDatabase workDatabase, TaskExecutor taskExecutor) {
		this.workDatabase = workDatabase;
		this.taskExecutor = taskExecutor;
	}
}
