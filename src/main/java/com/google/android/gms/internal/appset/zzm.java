package com.google.android.gms.internal.appset;

import com.google.android.gms.common.api.internal.m_2;

import l7.k_2;

import p6.c_2;

public final class zzm implements m_2 {
    public final zzp zza;

    public zzm(zzp zza) {
        this.zza = zza;
    }

    @Override
    public final void accept(Object client, Object taskSource) {
        zzp owner = this.zza;
        ((zzg) ((zzd) client).getService()).zzc(new c_2(null, null), new zzo(owner, (k_2) taskSource));
    }
}
