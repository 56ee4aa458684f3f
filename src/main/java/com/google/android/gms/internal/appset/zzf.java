/*
 * Binder callback interface whose single method zzb receives a Status and a zzc value and may
 * throw RemoteException.
 */
package com.google.android.gms.internal.appset;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;

import com.google.android.gms.appset.zzc;

public interface zzf extends IInterface {
    void zzb(Status status, zzc info) throws RemoteException;
}
