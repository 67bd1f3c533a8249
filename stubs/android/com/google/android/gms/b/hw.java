// Stand-in for Play services' AIDL stub base: a Binder that is its own IInterface.
package com.google.android.gms.b;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class hw extends Binder implements IInterface {

    @Override
    public IBinder asBinder() {
        return this;
    }

    /**
     * Handles system transactions (above LAST_CALL_TRANSACTION) as Binder does and returns true.
     * For call transactions it checks the interface token the caller wrote and returns false, so
     * the subclass reads the arguments that follow.
     */
    protected boolean a(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > IBinder.LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        return false;
    }
}
