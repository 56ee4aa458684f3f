package com.google.android.gms.internal.appset;

import android.os.IInterface;

import com.google.android.gms.common.api.Status;

import p6.e_2;

/**
 * Binder callback through which the service returns a status and a result, which may be null.
 */
public interface zzf extends IInterface {
    void zzb(Status status, e_2 info);
}
