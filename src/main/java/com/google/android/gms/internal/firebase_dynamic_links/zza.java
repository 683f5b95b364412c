/*
 * Base Binder stub that attaches itself under a descriptor and routes incoming transactions to the
 * zza hook. The default hook handles nothing and returns false, so subclasses override it.
 */
package com.google.android.gms.internal.firebase_dynamic_links;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zza extends Binder implements IInterface {
    private static zzc zza;

    public boolean zza(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        return false;
    }

    public zza(String str) {
        attachInterface(this, str);
    }

    public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
        boolean z;
        // Codes above 16777215 go to the base Binder handling. Lower codes must carry this stub's
        // interface token, or enforceInterface throws.
        if (i > 16777215) {
            z = super.onTransact(i, parcel, parcel2, i2);
        } else {
            parcel.enforceInterface(getInterfaceDescriptor());
            z = false;
        }
        if (z) {
            return true;
        }
        // Reached when the base class did not consume the call.
        return zza(i, parcel, parcel2, i2);
    }

    public IBinder asBinder() {
        return this;
    }
}
