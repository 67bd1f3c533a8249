// Stand-in for Play services' message hc, the repeated field 3 of ha; nothing names its fields (UnnamedFieldsMessage).
package com.google.android.gms.b;

public final class hc extends UnnamedFieldsMessage<hc> {
    private static final hc[] EMPTY = new hc[0];

    /** Shared zero-length array. */
    public static hc[] a() {
        return EMPTY;
    }
}
