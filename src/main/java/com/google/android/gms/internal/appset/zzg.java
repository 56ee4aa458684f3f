/*
 * Proxy over an IBinder for the service named in its constructor: zzc takes a Parcel from zza(),
 * passes that Parcel with the request and then with the callback to the zzc helpers, and hands it
 * with code 1 to zzb.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.appset.zza;

public final class zzg extends com.google.android.gms.internal.appset.zza {
    public zzg(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void zzc(zza params, zzf callback) throws RemoteException {
        Parcel parcel = zza();
        zzc.zzb(parcel, params);
        zzc.zzc(parcel, callback);
        zzb(1, parcel);
    }
}
