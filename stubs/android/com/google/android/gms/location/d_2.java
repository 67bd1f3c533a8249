// Stand-in for Play services' LocationListener, as z takes it.
package com.google.android.gms.location;

public interface d_2 {
}
