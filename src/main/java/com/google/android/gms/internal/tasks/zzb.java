/*
 * Handler bound either to a given Looper or to the creating thread's, passing messages unchanged
 * to the base dispatch.
 */
package com.google.android.gms.internal.tasks;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class zzb extends Handler {
    private static zza zza;

    public zzb() {
    }

    public zzb(Looper looper) {
        super(looper);
    }

    public final void dispatchMessage(Message message) {
        super.dispatchMessage(message);
    }
}
