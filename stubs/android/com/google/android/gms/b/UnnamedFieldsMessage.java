// Base of the stand-in messages whose fields nothing names (gx, hc, gw, ValueMessage, ExtraEntry):
// each keeps every field it reads as an unknown field and writes them back as read.
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

/**
 * Unlike a generated message, mergeFrom fills no member, so every tag until 0, or until
 * storeUnknownField declines one, lands in unknownFieldData, and equals and hashCode rest on those
 * bytes alone.
 */
public abstract class UnnamedFieldsMessage<M extends UnnamedFieldsMessage<M>> extends ExtendableMessageNano<M> {

    protected UnnamedFieldsMessage() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final M mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            int tag = protoReader.readTag();
            if (tag == 0 || !storeUnknownField(protoReader, tag)) {
                return (M) this;
            }
        }
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o == null || o.getClass() != getClass()) {
            return false;
        }
        UnnamedFieldsMessage<?> other = (UnnamedFieldsMessage<?>) o;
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
