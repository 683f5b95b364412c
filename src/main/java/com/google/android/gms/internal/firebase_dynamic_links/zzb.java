/*
 * Client proxy for a remote IBinder. zza() starts a request parcel headed by the interface token,
 * and zza(int, Parcel) sends it, then recycles both parcels.
 */
package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzb implements IInterface {
    private final String zzc;
    private final IBinder zzb;

    public zzb(IBinder iBinder, String str) {
        this.zzb = iBinder;
        this.zzc = str;
    }

    public final Parcel zza() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.zzc);
        return obtain;
    }

    public IBinder asBinder() {
        return this.zzb;
    }

    public final void zza(int i, Parcel parcel) throws RemoteException {
        Parcel obtain = Parcel.obtain();
        try {
            // Flags 0 makes this a blocking call that waits for the reply.
            this.zzb.transact(i, parcel, obtain, 0);
            // Rethrows any exception the remote side wrote into the reply. The finally block still
            // recycles both parcels.
            obtain.readException();
        } finally {
            parcel.recycle();
            obtain.recycle();
        }
    }
}
