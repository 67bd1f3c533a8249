// Stand-in for Play services' IGoogleLocationManagerService proxy over a remote binder.
package com.google.android.gms.b;

import android.os.IBinder;

/**
 * A proxy with no service calls, only asBinder.
 */
final class ak implements aj {

    private final IBinder remote;

    ak(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }
}
