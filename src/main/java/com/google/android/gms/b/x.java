/*
 * Parcelable pair of an int and a String, written with SafeParcelWriter as field ids 1 and 2 and
 * read back by the y creator.
 */
package com.google.android.gms.b;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Objects;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class x extends AbstractSafeParcelable {

    public static final Parcelable.Creator<x> CREATOR = new y();
    private int a;
    private String b;

    public x(int a, String b) {
        this.a = a;
        this.b = b;
    }

    /**
     * Equal when a matches and b matches under Objects.equal.
     */
    @Override
    public final boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (object != null && object instanceof x) {
            x other = (x)object;
            if (other.a != this.a || !Objects.equal(other.b, this.b)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Objects that are equal under equals share a, so hashing on a alone keeps the hashCode
        // contract; pairs that differ only in b collide.
        return this.a;
    }

    @Override
    public final String toString() {
        // Example: a 3 with b "x" gives "3:x", and a null b prints as "null".
        return String.format("%d:%s", this.a, this.b);
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int header = SafeParcelWriter.beginObjectHeader(parcel);
        SafeParcelWriter.writeInt(parcel, 1, this.a);
        // The false argument leaves a null b out of the parcel, so the reader keeps its null
        // default.
        SafeParcelWriter.writeString(parcel, 2, this.b, false);
        SafeParcelWriter.finishObjectHeader(parcel, header);
    }
}
