/*
 * Protocol-buffer nano message with an optional string name (field 1) and two optional booleans,
 * enabled and active (fields 2 and 3); BatchEntry keeps these in its repeated field 5. Parsing,
 * writing and size computation handle the fields in the same order, writing each only when
 * non-null, with unknown fields appended last. equals and hashCode compare all three fields and
 * unknown-field data, treating null and empty unknown data alike.
 */
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class FlagEntry extends ExtendableMessageNano<FlagEntry> {
    /**
     * Backing store for emptyArray; volatile so the double-checked lazy creation publishes the
     * finished array to other threads.
     */
    private static volatile FlagEntry[] cache;
    public String name;
    public Boolean enabled;
    public Boolean active;

    /**
     * Shared zero-length array, created once under InternalNano.LAZY_INIT_LOCK. BatchEntry starts its flags
     * with it.
     */
    public static FlagEntry[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new FlagEntry[0];
                }
            }
        }
        return cache;
    }

    public FlagEntry() {
        this.name = null;
        this.enabled = null;
        this.active = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            // Tag 10 is field 1 length-delimited (1 << 3 | 2); tags 16 and 24 are fields 2 and 3
            // as varints.
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 10:
                    this.name = protoReader.readString();
                    continue;
                case 16:
                    // A later occurrence of the same field overwrites the earlier value.
                    this.enabled = Boolean.valueOf(protoReader.readBool());
                    continue;
                case 24:
                    this.active = Boolean.valueOf(protoReader.readBool());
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
        if (this.name != null) {
            protoWriter.writeString(1, this.name);
        }
        if (this.enabled != null) {
            protoWriter.writeBool(2, this.enabled.booleanValue());
        }
        if (this.active != null) {
            protoWriter.writeBool(3, this.active.booleanValue());
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.name != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(1, this.name);
        }
        if (this.enabled != null) {
            // A bool takes one varint byte on the wire, so each set boolean adds its tag size plus
            // 1; field 2's tag fits in 1 byte, giving 2.
            computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(2) + 1;
        }
        return this.active != null ? computeSerializedSize + (CodedOutputByteBufferNano.computeTagSize(3) + 1) : computeSerializedSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof FlagEntry)) {
            return false;
        }
        FlagEntry flagEntry = (FlagEntry) o;
        if (this.name == null) {
            if (flagEntry.name != null) {
                return false;
            }
        } else if (!this.name.equals(flagEntry.name)) {
            return false;
        }
        if (this.enabled == null) {
            if (flagEntry.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(flagEntry.enabled)) {
            return false;
        }
        if (this.active == null) {
            if (flagEntry.active != null) {
                return false;
            }
        } else if (!this.active.equals(flagEntry.active)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? flagEntry.unknownFieldData == null || flagEntry.unknownFieldData.isEmpty() : this.unknownFieldData.equals(flagEntry.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // Trace: h = (classNameHash + 527) * 31 + nameHash, then ((h * 31 + enabledHash) * 31 +
        // activeHash) * 31 + unknownHash; hashCode is reused below to hold active's hash, not the
        // running total.
        int hashCode = (this.name == null ? 0 : this.name.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = hashCode * 31;
        int hashCode3 = this.enabled == null ? 0 : this.enabled.hashCode();
        hashCode = this.active == null ? 0 : this.active.hashCode();
        return ((hashCode + ((hashCode2 + hashCode3) * 31)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
