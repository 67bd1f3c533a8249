// Stand-in for Play services' message gw, the repeated field 29 of ha; nothing names its fields (UnnamedFieldsMessage).
package com.google.android.gms.b;

public final class gw extends UnnamedFieldsMessage<gw> {
    private static final gw[] EMPTY = new gw[0];

    /** Shared zero-length array. */
    public static gw[] a() {
        return EMPTY;
    }
}
