package com.google.android.gms.internal.appset;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class AppSetCallbackTest {

    @Test
    public void serviceAnswerCompletesTheAppSetIdTask() {
        TaskCompletionSource<AppSetIdInfo> ok = new TaskCompletionSource<>();
        new zzo(null, ok).zzb(new Status(0), new zzc("app-set-1", AppSetIdInfo.SCOPE_DEVELOPER));
        assertEquals("app-set-1", ok.getTask().getResult().getId());
        assertEquals(AppSetIdInfo.SCOPE_DEVELOPER, ok.getTask().getResult().getScope());

        TaskCompletionSource<AppSetIdInfo> failed = new TaskCompletionSource<>();
        new zzo(null, failed).zzb(new Status(17), null);
        assertEquals(17, ((ApiException) failed.getTask().getException()).getStatusCode());
    }
}
