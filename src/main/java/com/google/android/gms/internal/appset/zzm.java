/*
 * RemoteCall that starts the request: accept gets the client's service as a zzg and calls its zzc
 * with a zza built from two nulls and a zzo that will complete the given TaskCompletionSource.
 */
package com.google.android.gms.internal.appset;

import android.os.RemoteException;

import com.google.android.gms.appset.zza;
import com.google.android.gms.common.api.internal.RemoteCall;
import com.google.android.gms.tasks.TaskCompletionSource;


public final class zzm implements RemoteCall {
    public final zzp zza;

    public zzm(zzp zza) {
        this.zza = zza;
    }

    @Override
    public final void accept(Object client, Object taskSource) throws RemoteException {
        zzp owner = this.zza;
        ((zzg) ((zzd) client).getService()).zzc(new zza(null, null), new zzo(owner, (TaskCompletionSource) taskSource));
    }
}
