// Stand-in for Play services' Preconditions; hands on to the served one.
package com.google.android.gms.common.internal;

public final class ae {

    private ae() {
    }

    /** Returns reference, or throws NullPointerException with message when it is null. */
    public static <T> T a(T reference, Object message) {
        return Preconditions.checkNotNull(reference, message);
    }
}
