/*
 * Checks the app's WorkManager update helpers against a WorkDatabase and a task executor that both
 * run on the calling thread, so each future is done when its call returns. running() inserts a
 * RUNNING WorkSpec. Progress and foreground requests are made for it, and then repeated after it
 * has moved to SUCCEEDED. The fake ForegroundProcessor records the ids it is asked to start, and
 * the tests read that list. A last test drives ConstraintTrackingWorker with
 * ConstraintTrackingTask when its constraints are no longer met.
 */
package app.work;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Notification;
import android.content.Context;

import androidx.work.Data;
import androidx.work.ForegroundInfo;
import androidx.work.ListenableWorker;
import androidx.work.WorkInfo;
import androidx.work.WorkerParameters;
import androidx.work.impl.WorkDatabase;
import androidx.work.impl.foreground.ForegroundProcessor;
import androidx.work.impl.model.WorkSpec;
import androidx.work.impl.utils.futures.SettableFuture;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import app.work.constraints.ConstraintTrackingTask;
import app.work.update.SetForegroundRunnable;
import app.work.update.WMForegroundUpdater;
import app.work.update.WorkProgressUpdater;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutionException;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WorkUpdatersTest {
    final Context context = RuntimeEnvironment.getApplication();
    /**
     * Runnable::run makes queries run on the calling thread; the boolean asks WorkManager for its
     * test database.
     */
    final WorkDatabase db = WorkDatabase.create(context, Runnable::run, true);
    final WorkManagerTaskExecutor executor = new WorkManagerTaskExecutor(Runnable::run);
    final List<String> started = new ArrayList<>();
    final ForegroundProcessor processor = new ForegroundProcessor() {
        // Records each started id; stopForeground is not checked, so it does nothing.
        @Override public void startForeground(String id, ForegroundInfo info) { started.add(id); }
        @Override public void stopForeground(String id) { }
    };
    /**
     * Notification id 7 with an empty Notification.
     */
    final ForegroundInfo info = new ForegroundInfo(7, new Notification());

    /**
     * Each call inserts a new spec with a random id in RUNNING state, the state both updaters
     * accept.
     */
    WorkSpec running() {
        WorkSpec spec = new WorkSpec(UUID.randomUUID().toString(), "W");
        spec.state = WorkInfo.State.RUNNING;
        db.workSpecDao().insertWorkSpec(spec);
        return spec;
    }

    @Test
    public void storesProgressAndStartsForegroundForRunningWorkOnly() throws Exception {
        WorkSpec spec = running();
        UUID id = UUID.fromString(spec.id);
        WorkProgressUpdater progress = new WorkProgressUpdater(db, executor);
        // get() waits on the future, which with these executors has already run.
        progress.updateProgress(context, id, new Data.Builder().putInt("p", 42).build()).get();
        assertEquals(42, db.workProgressDao().getProgressForWorkSpecId(spec.id).getInt("p", 0));

        WMForegroundUpdater foreground = new WMForegroundUpdater(db, processor, executor);
        foreground.setForegroundAsync(context, id, info).get();
        assertEquals(Collections.singletonList(spec.id), started);

        // Once the work is finished, neither updater may act on it any more.
        db.workSpecDao().setState(WorkInfo.State.SUCCEEDED, spec.id);
        progress.updateProgress(context, id, new Data.Builder().putInt("p", 99).build()).get();
        // Still 42: the 99 written after SUCCEEDED is not stored.
        assertEquals(42, db.workProgressDao().getProgressForWorkSpecId(spec.id).getInt("p", 0));
        try {
            foreground.setForegroundAsync(context, id, info).get();
            fail();
        } catch (ExecutionException e) {
            // The foreground request for finished work fails its future with
            // IllegalStateException, which get wraps in ExecutionException.
            assertTrue(e.getCause() instanceof IllegalStateException);
        }
        // Still one entry, from the earlier RUNNING request.
        assertEquals(1, started.size());
    }

    @Test
    public void cancelledForegroundRequestStartsNothing() {
        WorkSpec spec = running();
        SettableFuture<Void> future = SettableFuture.create();
        // Cancelled before run, so the runnable finds the request already abandoned.
        future.cancel(false);
        new SetForegroundRunnable(new WMForegroundUpdater(db, processor, executor), future,
                UUID.fromString(spec.id), info, context).run();
        assertTrue(started.isEmpty());
    }

    @Test
    public void constraintTrackingRetriesWhenConstraintsBecameUnmet() throws Exception {
        // Random id, empty input and tags, and a command executor that drops everything; the task
        // executor is the synchronous one above.
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), 0, command -> { }, executor, null, null, null);
        ConstraintTrackingWorker worker = new ConstraintTrackingWorker(context, params);
        com.google.common.util.concurrent.ListenableFuture<ListenableWorker.Result> result = worker.startWork();
        // Reports one unmet constraint id after startWork, before the tracking task runs.
        worker.onAllConstraintsNotMet(Collections.singletonList("x"));
        SettableFuture<ListenableWorker.Result> delegate = SettableFuture.create();
        // A fresh delegate future, which the test never completes.
        new ConstraintTrackingTask(worker, delegate).run();
        // The worker's own future must settle on Retry.
        assertTrue(result.get() instanceof ListenableWorker.Result.Retry);
    }
}
