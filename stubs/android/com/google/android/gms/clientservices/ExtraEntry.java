// Stand-in for the message in BatchEntry's repeated field 6; nothing names its fields
// (UnnamedFieldsMessage).
package com.google.android.gms.clientservices;

import com.google.android.gms.b.UnnamedFieldsMessage;

public final class ExtraEntry extends UnnamedFieldsMessage<ExtraEntry> {
    private static final ExtraEntry[] EMPTY = new ExtraEntry[0];

    /** Shared zero-length array. */
    public static ExtraEntry[] emptyArray() {
        return EMPTY;
    }
}
