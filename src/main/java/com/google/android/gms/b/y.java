package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads fields by id until end. Ids that are not handled are skipped with h.b; fields that are
 * absent stay 0 and null.
 */
public final class y implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = h.a(parcel);
        int number = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header hold the field id. For example, header 0x00040001
            // gives id 1.
            switch (65535 & header) {
                default: {
                    h.b(parcel, header);
                    break;
                }
                case 2: {
                    text = h.j(parcel, header);
                    break;
                }
                case 1: {
                    number = h.d(parcel, header);
                }
            }
        }
        h.m(parcel, end);
        return new x(number, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new x[size];
    }
}
