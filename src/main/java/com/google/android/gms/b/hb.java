/*
 * Holds a message with two repeated int64 fields, a as field 1 and b as field 2, for the nano
 * protocol buffer runtime. mergeFrom accepts each field both unpacked, with one tag per value, and
 * packed, as one length-delimited block of varints, and it appends the values to the existing
 * array. writeTo always emits the unpacked form, and computeSerializedSize sizes exactly that
 * form. equals and hashCode compare the arrays through InternalNano and treat empty unknown-field
 * data as absent.
 */
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class hb extends ExtendableMessageNano<hb> {
    /**
     * Field 2; declared before a, but parsed, written and compared after it.
     */
    public long[] b;
    public long[] a;

    /**
     * Both arrays start as the library's shared empty long array, so the first parse grows them
     * from length 0.
     */
    public hb() {
        this.a = WireFormatNano.EMPTY_LONG_ARRAY;
        this.b = WireFormatNano.EMPTY_LONG_ARRAY;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            int tag = protoReader.readTag();
            switch (tag) {
                case 0:
                    break;
                case 8: {
                    // Unpacked field 1 (tag 8) counts the run of consecutive tag-8 values, grows a
                    // by that count, and fills the new tail, consuming the tag between values but
                    // not the one after the last.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 8);
                    int length = this.a == null ? 0 : this.a.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.a, 0, values, 0, length);
                    }
                    while (length < values.length - 1) {
                        values[length] = protoReader.readInt64();
                        protoReader.readTag();
                        length++;
                    }
                    values[length] = protoReader.readInt64();
                    this.a = values;
                    continue;
                }
                case 10: {
                    // packed encoding: count the values first, then rewind and read them
                    int limit = protoReader.pushLimit(protoReader.readInt32());
                    int position = protoReader.getPosition();
                    int count = 0;
                    while (protoReader.getBytesUntilLimit() > 0) {
                        protoReader.readInt64();
                        count++;
                    }
                    protoReader.rewindToPosition(position);
                    int length = this.a == null ? 0 : this.a.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.a, 0, values, 0, length);
                    }
                    // Packed values have no tags between them, so every slot, including the last,
                    // is read the same way.
                    while (length < values.length) {
                        values[length] = protoReader.readInt64();
                        length++;
                    }
                    this.a = values;
                    // Restoring the outer limit lets the loop go on to the fields after the block.
                    protoReader.popLimit(limit);
                    continue;
                }
                // Tags 16 and 18 handle field 2 in the same unpacked and packed ways that tags 8
                // and 10 handle field 1.
                case 16: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 16);
                    int length = this.b == null ? 0 : this.b.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, values, 0, length);
                    }
                    while (length < values.length - 1) {
                        values[length] = protoReader.readInt64();
                        protoReader.readTag();
                        length++;
                    }
                    values[length] = protoReader.readInt64();
                    this.b = values;
                    continue;
                }
                case 18: {
                    int limit = protoReader.pushLimit(protoReader.readInt32());
                    int position = protoReader.getPosition();
                    int count = 0;
                    while (protoReader.getBytesUntilLimit() > 0) {
                        protoReader.readInt64();
                        count++;
                    }
                    protoReader.rewindToPosition(position);
                    int length = this.b == null ? 0 : this.b.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, values, 0, length);
                    }
                    while (length < values.length) {
                        values[length] = protoReader.readInt64();
                        length++;
                    }
                    this.b = values;
                    protoReader.popLimit(limit);
                    continue;
                }
                // Other tags go to the base class; a false result ends parsing.
                default:
                    if (super.storeUnknownField(protoReader, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano protoWriter) throws IOException {
        // Each value gets its own tag-8 or tag-16 entry, even if it arrived packed.
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                protoWriter.writeInt64(1, this.a[i]);
            }
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                protoWriter.writeInt64(2, this.b[i]);
            }
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        int size = super.computeSerializedSize();
        // Example: a = {1, 300} adds 1 + 2 value bytes plus 2 tag bytes, 5 in all; a negative
        // value takes 10 varint bytes.
        if (this.a != null && this.a.length > 0) {
            int total = 0;
            for (long value : this.a) {
                total += CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
            }
            // one tag byte per value
            size = (total + size) + (this.a.length * 1);
        }
        // A null or empty b adds nothing, which matches writeTo skipping it.
        if (this.b == null || this.b.length <= 0) {
            return size;
        }
        int total = 0;
        for (long value : this.b) {
            total += CodedOutputByteBufferNano.computeInt64SizeNoTag(value);
        }
        return (size + total) + (this.b.length * 1);
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof hb)) {
            return false;
        } else {
            hb other = (hb) obj;
            if (!InternalNano.equals(this.a, other.a)) {
                return false;
            } else if (!InternalNano.equals(this.b, other.b)) {
                return false;
            } else if (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) {
                if (other.unknownFieldData != null && !other.unknownFieldData.isEmpty()) {
                    return false;
                }
            } else if (!this.unknownFieldData.equals(other.unknownFieldData)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Seeds with the class name's hash, then folds in a and then b, so swapping the two
        // arrays' contents changes the hash.
        int hashCode = ((((((getClass().getName().hashCode() + 527) * 31) + InternalNano.hashCode(this.a)) * 31) + InternalNano.hashCode(this.b)) * 31);
        return hashCode + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
