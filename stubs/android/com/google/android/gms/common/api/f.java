// Stand-in for Play services' GoogleApiClient, as z hands it a call.
package com.google.android.gms.common.api;

public abstract class f {

    /** Hands call to the connected client to run, and returns it. */
    public abstract <T extends g<?>> T b(T call);
}
