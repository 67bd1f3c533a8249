// Stand-in for Play services' IFlagProvider proxy: sends each call to a remote s with the codes
// s answers (1 init, 2 boolean, 3 int, 4 long, 5 string).
package com.google.android.gms.b;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

final class t implements r {

    private static final String DESCRIPTOR = "com.google.android.gms.flags.IFlagProvider";
    private final IBinder remote;

    t(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    @Override
    public void init(IObjectWrapper context) throws RemoteException {
        Parcel data = request();
        data.writeStrongBinder(context == null ? null : context.asBinder());
        call(1, data).recycle();
    }

    @Override
    public boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException {
        Parcel data = request();
        data.writeString(name);
        hx.a(data, defaultValue);
        data.writeInt(source);
        Parcel reply = call(2, data);
        boolean value = hx.a(reply);
        reply.recycle();
        return value;
    }

    @Override
    public int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException {
        Parcel data = request();
        data.writeString(name);
        data.writeInt(defaultValue);
        data.writeInt(source);
        Parcel reply = call(3, data);
        int value = reply.readInt();
        reply.recycle();
        return value;
    }

    @Override
    public long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException {
        Parcel data = request();
        data.writeString(name);
        data.writeLong(defaultValue);
        data.writeInt(source);
        Parcel reply = call(4, data);
        long value = reply.readLong();
        reply.recycle();
        return value;
    }

    @Override
    public String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException {
        Parcel data = request();
        data.writeString(name);
        data.writeString(defaultValue);
        data.writeInt(source);
        Parcel reply = call(5, data);
        String value = reply.readString();
        reply.recycle();
        return value;
    }

    private static Parcel request() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(DESCRIPTOR);
        return data;
    }

    /** Runs the transaction and returns the reply, past its no-exception marker. */
    private Parcel call(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            this.remote.transact(code, data, reply, 0);
            reply.readException();
        } catch (RemoteException | RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
