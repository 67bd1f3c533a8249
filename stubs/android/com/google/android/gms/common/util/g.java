// Stand-in for Play services' PlatformVersion; hands on to the served one.
package com.google.android.gms.common.util;

public final class g {

    private g() {
    }

    /** API 19 (KitKat) or later. */
    public static boolean d() {
        return PlatformVersion.isAtLeastKitKat();
    }

    /** API 26 (O) or later. */
    public static boolean h() {
        return PlatformVersion.isAtLeastO();
    }
}
