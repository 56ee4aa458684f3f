/*
 * Callback that settles a Task from the remote reply: a status code of zero or below sets the
 * result to an AppSetIdInfo built from the reply, or to null when no info came, and a positive
 * code fails the task with an ApiException.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.appset.AppSetIdInfo;
import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.TaskCompletionSource;


final class zzo extends zze {
    final TaskCompletionSource zza;

    public zzo(zzp owner, TaskCompletionSource taskSource) {
        this.zza = taskSource;
    }

    @Override
    public final void zzb(Status status, zzc info) {
        AppSetIdInfo appSetInfo = info != null ? new AppSetIdInfo(info.zzb(), info.zza()) : null;
        if (status.getStatusCode() <= 0) {
            this.zza.setResult(appSetInfo);
        } else {
            this.zza.setException(new ApiException(status));
        }
    }
}
