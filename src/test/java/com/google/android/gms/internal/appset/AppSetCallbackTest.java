/*
 * Checks how an app-set id reaches a caller, first through the AppSet client and then by calling
 * zzo.zzb with a status and a result. A status of 0 with a zzc result must complete the task with
 * that id and scope. A status of 17 with no result must fail it with an ApiException carrying 17.
 */
package com.google.android.gms.internal.appset;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.core.CoreJobsTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSetCallbackTest {

    @Test
    public void appSetIdComesBackFromTheClientAndTheServiceAnswer() throws Exception {
        // No Play services here: the client falls back (through zzq) to the app's own app-set id.
        Task<AppSetIdInfo> task = AppSet.getClient(RuntimeEnvironment.getApplication()).getAppSetIdInfo();
        // Polls until the client's task completes, since it may finish on another thread.
        CoreJobsTest.await(task::isComplete);
        assertTrue(task.isSuccessful());
        // The fallback id has 36 characters and app scope.
        assertEquals(36, task.getResult().getId().length());
        assertEquals(AppSetIdInfo.SCOPE_APP, task.getResult().getScope());

        TaskCompletionSource<AppSetIdInfo> ok = new TaskCompletionSource<>();
        // The id and scope given with status 0 come back unchanged in the task's result.
        new zzo(null, ok).zzb(new Status(0), new zzc("app-set-1", AppSetIdInfo.SCOPE_DEVELOPER));
        assertEquals("app-set-1", ok.getTask().getResult().getId());
        assertEquals(AppSetIdInfo.SCOPE_DEVELOPER, ok.getTask().getResult().getScope());

        TaskCompletionSource<AppSetIdInfo> failed = new TaskCompletionSource<>();
        new zzo(null, failed).zzb(new Status(17), null);
        // The failing status code comes back as the ApiException's status code.
        assertEquals(17, ((ApiException) failed.getTask().getException()).getStatusCode());
    }
}
