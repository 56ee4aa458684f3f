package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.a_2;
import com.google.android.gms.common.api.internal.d_2;
import com.google.android.gms.common.api.internal.j_2;
import com.google.android.gms.common.internal.c_2;

final class zzn extends a_2.a_3 {
    public zzn() {}

    @Override
    public final a_2.f_2 buildClient(Context context, Looper looper, c_2 settings, Object options, d_2 callbacks, j_2 listener) {
        // Options are cast to the no-options type, so any other options object fails with
        // ClassCastException.
        a_2.d_2.c_2 noOptions = (a_2.d_2.c_2) options;
        // The client is built without options.
        return new zzd(context, looper, settings, callbacks, listener);
    }
}
