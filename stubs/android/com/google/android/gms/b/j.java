// Stand-in for Play services' SafeParcelWriter; each call hands on to the served one.
package com.google.android.gms.b;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class j {

    private j() {
    }

    /** Opens an object header and returns the handle that a(Parcel, int) closes. */
    public static int a(Parcel parcel) {
        return SafeParcelWriter.beginObjectHeader(parcel);
    }

    /** Closes the object header opened by a(Parcel). */
    public static void a(Parcel parcel, int header) {
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }

    public static void a(Parcel parcel, int id, int value) {
        SafeParcelWriter.writeInt(parcel, id, value);
    }

    /** A null value is skipped, or written as null when writeNull is true. */
    public static void a(Parcel parcel, int id, String value, boolean writeNull) {
        SafeParcelWriter.writeString(parcel, id, value, writeNull);
    }
}
