// Stand-in for Play services' InstantApps wrapper; hands on to the served one.
package com.google.android.gms.b;

import android.content.Context;

import com.google.android.gms.common.wrappers.InstantApps;

public final class o {

    private o() {
    }

    /** Whether this app runs as an instant app. */
    public static boolean a(Context context) {
        return InstantApps.isInstantApp(context);
    }
}
