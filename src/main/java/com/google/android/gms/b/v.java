/*
 * Supplies the b_2 base with what a location manager connection under id 23 needs: a start action
 * string, an interface descriptor, a conversion from IBinder to the aj interface, and a Bundle
 * that carries the client name. Field d wraps this client in a w, which forwards to the client's
 * s() and t().
 */
package com.google.android.gms.b;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.internal.ClientSettings;

public class v extends com.google.android.gms.common.internal.b_2 {

    protected final az<aj> d = new w(this);

    private final String e;

    public v(Context context, Looper looper, GoogleApiClient.ConnectionCallbacks callBacks, GoogleApiClient.OnConnectionFailedListener onConnectionFailedListener, String e, ClientSettings options) {
        super(context, looper, 23, options, callBacks, onConnectionFailedListener);
        this.e = e;
    }

    @Override
    protected final IInterface a(IBinder iBinder) {
        aj service;
        // A null binder yields null rather than a proxy.
        if (iBinder == null) {
            service = null;
        } else {
            IInterface queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.location.internal.IGoogleLocationManagerService");
            // A service object in the same process is used directly; a remote binder gets an ak
            // proxy.
            if (queryLocalInterface instanceof aj) {
                service = (aj) queryLocalInterface;
            } else {
                service = new ak(iBinder);
            }
        }
        return service;
    }

    @Override
    protected final String l() {
        return "com.google.android.location.internal.GoogleLocationManagerService.START";
    }

    @Override
    protected final String m() {
        return "com.google.android.gms.location.internal.IGoogleLocationManagerService";
    }

    @Override
    protected final Bundle r() {
        Bundle bundle = new Bundle();
        // The name given to the constructor is sent under the "client_name" key.
        bundle.putString("client_name", this.e);
        return bundle;
    }
}
