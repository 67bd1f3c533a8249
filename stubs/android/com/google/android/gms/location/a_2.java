// Stand-in for Play services' FusedLocationProviderApi, as z implements it.
package com.google.android.gms.location;

import com.google.android.gms.common.api.Status;

public interface a_2 {

    com.google.android.gms.common.api.g<Status> a(com.google.android.gms.common.api.f api, LocationRequest locationRequest, LocationListener listener);
}
