// Stand-in for Play services' message gx, the repeated field 2 of ha; nothing names its fields (UnnamedFieldsMessage).
package com.google.android.gms.b;

public final class gx extends UnnamedFieldsMessage<gx> {
    private static final gx[] EMPTY = new gx[0];

    /** Shared zero-length array. */
    public static gx[] a() {
        return EMPTY;
    }
}
