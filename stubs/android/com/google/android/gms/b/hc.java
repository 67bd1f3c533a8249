// Stand-in for Play services' message hc, the repeated field 3 of ha. No field of it is named
// anywhere, so it keeps every field it reads as an unknown field and writes them back as read.
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;

import java.io.IOException;

public final class hc extends ExtendableMessageNano<hc> {
    private static volatile hc[] empty;

    /** Shared zero-length array. */
    public static hc[] a() {
        if (empty == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (empty == null) {
                    empty = new hc[0];
                }
            }
        }
        return empty;
    }

    public hc() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final hc mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            int tag = protoReader.readTag();
            if (tag == 0 || !storeUnknownField(protoReader, tag)) {
                return this;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof hc)) {
            return false;
        }
        hc other = (hc) o;
        // A null unknownFieldData and an empty one compare equal.
        if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
            return other.unknownFieldData == null || other.unknownFieldData.isEmpty();
        }
        return this.unknownFieldData.equals(other.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        return hashCode + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
