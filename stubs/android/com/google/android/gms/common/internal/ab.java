// Stand-in for Play services' Objects helper; hands on to the served one.
package com.google.android.gms.common.internal;

public final class ab {

    private ab() {
    }

    /** True when both are null or first.equals(second). */
    public static boolean a(Object first, Object second) {
        return Objects.equal(first, second);
    }
}
