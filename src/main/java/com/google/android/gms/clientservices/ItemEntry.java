/*
 * Protocol-buffer nano message holding an optional string key and string value as fields 1 and 2;
 * BatchEntry keeps a repeated list of them in its field 4. mergeFrom reads both until end of
 * input, keeping other tags as unknown data when the base class accepts them. writeTo and
 * computeSerializedSize emit and count only non-null fields, with unknown data last. equals and
 * hashCode cover both strings and the unknown data.
 */
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class ItemEntry extends ExtendableMessageNano<ItemEntry> {
    /**
     * Backing store for emptyArray; volatile so other threads see the finished array once it is
     * set.
     */
    private static volatile ItemEntry[] cache;
    public String key;
    public String value;

    /**
     * Shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK. BatchEntry starts items with
     * it.
     */
    public static ItemEntry[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new ItemEntry[0];
                }
            }
        }
        return cache;
    }

    public ItemEntry() {
        this.key = null;
        this.value = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            // Tags 10 and 18 are fields 1 and 2 with wire type 2, length-delimited.
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 10:
                    this.key = protoReader.readString();
                    continue;
                case 18:
                    // A repeated occurrence overwrites the earlier string rather than appending.
                    this.value = protoReader.readString();
                    continue;
                default:
                    if (!super.storeUnknownField(protoReader, i)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano protoWriter) throws IOException {
        if (this.key != null) {
            protoWriter.writeString(1, this.key);
        }
        if (this.value != null) {
            protoWriter.writeString(2, this.value);
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        // Base size covers stored unknown fields; the rest must match what writeTo emits.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.key != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.key);
        }
        // computeStringSize counts the tag, the length prefix and the UTF-8 bytes; for value "abc"
        // that is 1 + 1 + 3 = 5.
        return this.value != null ? computeSerializedSize + CodedOutputByteBufferNano.computeStringSize(2, this.value) : computeSerializedSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof ItemEntry)) {
            return false;
        }
        ItemEntry itemEntry = (ItemEntry) o;
        // Null-safe comparison: both null counts as equal, one null as different.
        if (this.key == null) {
            if (itemEntry.key != null) {
                return false;
            }
        } else if (!this.key.equals(itemEntry.key)) {
            return false;
        }
        if (this.value == null) {
            if (itemEntry.value != null) {
                return false;
            }
        } else if (!this.value.equals(itemEntry.value)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? itemEntry.unknownFieldData == null || itemEntry.unknownFieldData.isEmpty() : this.unknownFieldData.equals(itemEntry.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // Trace: h = (classNameHash + 527) * 31 + keyHash, then (h * 31 + valueHash) * 31 +
        // unknownHash, with null or empty unknown data adding 0; hashCode is reused below to hold
        // the value hash.
        int hashCode = (this.key == null ? 0 : this.key.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = hashCode * 31;
        hashCode = this.value == null ? 0 : this.value.hashCode();
        return ((hashCode2 + hashCode) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
