package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.Status;

import l7.k_2;

import p6.b_2;
import p6.e_2;

final class zzo extends zze {
    final k_2 zza;

    public zzo(zzp owner, k_2 taskSource) {
        this.zza = taskSource;
    }

    @Override
    public final void zzb(Status status, e_2 info) {
        b_2 appSetInfo = info != null ? new b_2(info.c, info.d) : null;
        k_2 taskSource = this.zza;
        // A status code of 0 or below counts as success and completes with the info, or with null
        // when none came. Otherwise the task fails with an exception wrapping the status.
        if (status.d <= 0) {
            taskSource.a(appSetInfo);
        } else {
            taskSource.a.o(new com.google.android.gms.common.api.b_2(status));
        }
    }
}
