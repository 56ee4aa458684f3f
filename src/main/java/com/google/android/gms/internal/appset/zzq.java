package com.google.android.gms.internal.appset;

import l7.b_2;
import l7.j_2;

public final class zzq implements b_2 {
    public final zzr zza;

    public zzq(zzr owner) {
        this.zza = owner;
    }

    @Override
    public final Object then(j_2 task) {
        // Hands the finished task to zzr.zza together with its owner.
        return zzr.zza(this.zza, task);
    }
}
