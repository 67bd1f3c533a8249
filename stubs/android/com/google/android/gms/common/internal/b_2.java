// Stand-in for Play services' GmsClient: the client of one Play services service interface. The
// host binds it as a ServiceConnection; the subclass turns the binder into the interface.
package com.google.android.gms.common.internal;

import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * onServiceConnected only stores the interface, and the callbacks and failure listener are never
 * called here, whereas a GmsClient binds the service itself and reports connection and failure to
 * them; the r() extras are likewise sent nowhere.
 */
public abstract class b_2 implements ServiceConnection {

    protected final Context context;
    protected final Looper looper;
    protected final int serviceId;
    protected final ClientSettings options;
    protected final GoogleApiClient.ConnectionCallbacks callbacks;
    protected final GoogleApiClient.OnConnectionFailedListener failedListener;
    private volatile IInterface service;

    protected b_2(Context context, Looper looper, int serviceId, ClientSettings options,
            GoogleApiClient.ConnectionCallbacks callbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
        this.context = Preconditions.checkNotNull(context, "Context must not be null");
        this.looper = Preconditions.checkNotNull(looper, "Looper must not be null");
        this.serviceId = serviceId;
        this.options = options;
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    /** The service interface over binder. */
    protected abstract IInterface a(IBinder binder);

    /** The action that starts the service. */
    protected abstract String l();

    /** The service's interface descriptor. */
    protected abstract String m();

    /** Extras sent with each connection request. */
    protected Bundle r() {
        return new Bundle();
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        this.service = a(binder);
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }

    /** Throws IllegalStateException unless the service is connected. */
    public final void s() {
        if (this.service == null) {
            throw new IllegalStateException("Not connected.");
        }
    }

    /** The connected service; DeadObjectException once its binder has died. */
    public final IInterface t() throws DeadObjectException {
        s();
        IInterface current = this.service;
        if (current == null || !current.asBinder().isBinderAlive()) {
            throw new DeadObjectException();
        }
        return current;
    }
}
