// Stand-in for Play services' ClientSettings: the options a client is built with. v only hands it
// on, so it carries nothing.
package com.google.android.gms.common.internal;

public final class ax {
}
