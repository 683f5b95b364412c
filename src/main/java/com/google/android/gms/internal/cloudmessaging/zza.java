/*
 * Holds a shared zzb, initially a zzc, returned by zza().
 */
package com.google.android.gms.internal.cloudmessaging;

public final class zza {
    private static final zzb zza = new zzc(null);
    private static volatile zzb zzb = zza;

    public static zzb zza() {
        return zzb;
    }
}
