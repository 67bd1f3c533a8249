// Stand-in for Play services' pending requestLocationUpdates call that z hands to the client.
package com.google.android.gms.b;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

/**
 * Only holds its four arguments; nothing here sends the location request.
 */
final class aa extends com.google.android.gms.common.api.g<Status> {

    final z api;
    final com.google.android.gms.common.api.f client;
    final LocationRequest request;
    final LocationListener listener;

    aa(z api, com.google.android.gms.common.api.f client, LocationRequest request, LocationListener listener) {
        this.api = api;
        this.client = client;
        this.request = request;
        this.listener = listener;
    }
}
