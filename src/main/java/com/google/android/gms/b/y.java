/*
 * Rebuilds x objects from parcels written by x.writeToParcel, mapping field id 1 to the int and id
 * 2 to the string, and makes typed x arrays for the Parcelable machinery.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads fields by id until end. Ids that are not handled are skipped with
 * SafeParcelReader.skipUnknownField; fields that are absent stay 0 and null.
 */
public final class y implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned end position bounds the loop, so data that follows this object in the
        // parcel is left unread.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int number = 0;
        String text = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each field header hold the field id.
            switch (65535 & header) {
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
                case 2: {
                    text = SafeParcelReader.createString(parcel, header);
                    break;
                }
                case 1: {
                    number = SafeParcelReader.readInt(parcel, header);
                }
            }
        }
        // Throws when the reads did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new x(number, text);
    }

    @Override
    public final Object[] newArray(int size) {
        return new x[size];
    }
}
