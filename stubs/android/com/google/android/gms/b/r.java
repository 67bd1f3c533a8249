// Stand-in for Play services' IFlagProvider interface, as s and t serve it.
package com.google.android.gms.b;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.dynamic.IObjectWrapper;

public interface r extends IInterface {

    void init(IObjectWrapper context) throws RemoteException;

    boolean getBooleanFlagValue(String name, boolean defaultValue, int source) throws RemoteException;

    int getIntFlagValue(String name, int defaultValue, int source) throws RemoteException;

    long getLongFlagValue(String name, long defaultValue, int source) throws RemoteException;

    String getStringFlagValue(String name, String defaultValue, int source) throws RemoteException;
}
