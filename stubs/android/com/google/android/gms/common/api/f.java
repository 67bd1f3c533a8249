// Stand-in for Play services' GoogleApiClient, with its ConnectionCallbacks (b_2) and
// OnConnectionFailedListener (c_2).
package com.google.android.gms.common.api;

public abstract class f {

    /** Hands call to the connected client to run, and returns it. */
    public abstract <T extends g<?>> T b(T call);

    public interface b_2 {
    }

    public interface c_2 {
    }
}
