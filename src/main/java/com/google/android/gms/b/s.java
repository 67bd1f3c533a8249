/*
 * Receives calls for the "com.google.android.gms.flags.IFlagProvider" Binder interface and routes
 * them to the abstract flag methods that a subclass implements, while asInterface turns an IBinder
 * into an r for callers. Codes 1 to 5 map to init and to the boolean, int, long and string
 * getters. Each getter reads a string, then a value of its own type, then an int, so callers must
 * write the arguments in that order. Every handled call writes the no-exception marker before its
 * result.
 */
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public abstract class s extends hw implements r {

    public s() {
        // Attaching the descriptor lets queryLocalInterface on this binder return this object, so
        // callers in the same process skip parceling.
        this.attachInterface(this, "com.google.android.gms.flags.IFlagProvider");
    }

    public static r asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }
        // A binder in this process gives back its local object; a remote one is wrapped in a t.
        IInterface iInterface = iBinder.queryLocalInterface("com.google.android.gms.flags.IFlagProvider");
        if (iInterface instanceof r) {
            return (r)iInterface;
        }
        return new t(iBinder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The base class gets the first chance to handle the transaction
        if (this.a(code, data, reply, flags)) {
            return true;
        }
        switch (code) {
            case 1: {
                this.init(IObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                return true;
            }
            case 2: {
                // The boolean argument comes from hx.a(data), and the result is written back
                // through hx.a.
                boolean booleanValue = this.getBooleanFlagValue(data.readString(), hx.a(data), data.readInt());
                reply.writeNoException();
                hx.a(reply, booleanValue);
                return true;
            }
            case 3: {
                int intValue = this.getIntFlagValue(data.readString(), data.readInt(), data.readInt());
                reply.writeNoException();
                reply.writeInt(intValue);
                return true;
            }
            case 4: {
                long longValue = this.getLongFlagValue(data.readString(), data.readLong(), data.readInt());
                reply.writeNoException();
                reply.writeLong(longValue);
                return true;
            }
            case 5: {
                String stringValue = this.getStringFlagValue(data.readString(), data.readString(), data.readInt());
                reply.writeNoException();
                reply.writeString(stringValue);
                return true;
            }
            // Returning false reports the code as not handled to the Binder framework.
            default: {
                return false;
            }
        }
    }
}
