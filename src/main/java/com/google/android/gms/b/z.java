/*
 * Requests location updates by checking that the calling thread has a Looper, then passing a new
 * aa, built from the api, request and listener, to api.b.
 */
package com.google.android.gms.b;

import android.os.Looper;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public final class z implements com.google.android.gms.location.a_2 {

    @Override
    public final com.google.android.gms.common.api.g<Status> a(com.google.android.gms.common.api.f api, LocationRequest locationRequest, LocationListener listener) {
        // myLooper is null on a thread that never called Looper.prepare, so the call fails right
        // away with this message.
        Preconditions.checkNotNull(Looper.myLooper(), "Calling thread must be a prepared Looper thread.");
        return api.b(new aa(this, api, locationRequest, listener));
    }
}
