// Stand-in for the message in EventEntry's field 3. No field of it is named anywhere, so it keeps
// every field it reads as an unknown field and writes them back as read.
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;

import java.io.IOException;

public final class ValueMessage extends ExtendableMessageNano<ValueMessage> {

    public ValueMessage() {
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final ValueMessage mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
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
        if (!(o instanceof ValueMessage)) {
            return false;
        }
        ValueMessage other = (ValueMessage) o;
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
