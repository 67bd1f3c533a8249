// Stand-in for Play services' SafeParcelReader; each call hands on to the served one.
package com.google.android.gms.b;

import android.os.Parcel;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class h {

    private h() {
    }

    /** Checks the object header and returns the position where the object ends. */
    public static int a(Parcel parcel) {
        return SafeParcelReader.validateObjectHeader(parcel);
    }

    /** Skips the field that header introduces. */
    public static void b(Parcel parcel, int header) {
        SafeParcelReader.skipUnknownField(parcel, header);
    }

    public static int d(Parcel parcel, int header) {
        return SafeParcelReader.readInt(parcel, header);
    }

    public static String j(Parcel parcel, int header) {
        return SafeParcelReader.createString(parcel, header);
    }

    /** Fails unless the parcel stands exactly at end. */
    public static void m(Parcel parcel, int end) {
        SafeParcelReader.ensureAtEnd(parcel, end);
    }
}
