package com.google.android.gms.internal.appset;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

public final class zzq implements Continuation {
    public final zzr zza;

    public zzq(zzr owner) {
        this.zza = owner;
    }

    @Override
    public final Object then(Task task) throws Exception {
        // Hands the finished task to zzr.zza together with its owner. That method is synthetic in the served
        // library, which javac does not let source call, so it is reached by reflection.
        return zzr.class.getMethod("zza", zzr.class, Task.class).invoke(null, this.zza, task);
    }
}
