// Stand-in for Play services' AIDL Parcel codecs: a boolean travels as the int 1 or 0.
package com.google.android.gms.b;

import android.os.Parcel;

public final class hx {

    private hx() {
    }

    public static boolean a(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void a(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }
}
