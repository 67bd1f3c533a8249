/*
 * Protocol-buffer nano message carrying an optional int64 timestamp, string name and int32 count
 * (fields 1 to 3), plus repeated ItemEntry, FlagEntry and ExtraEntry sub-messages (fields 4 to 6).
 * mergeFrom reads tags until the end of input or a tag the base class declines to store, and
 * appends each run of repeated entries to the existing arrays rather than replacing them. writeTo
 * and computeSerializedSize visit the fields in the same order and skip the same nulls, so the
 * computed size matches the bytes written. equals and hashCode cover every field and treat null
 * and empty unknown-field data alike.
 */
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class BatchEntry extends ExtendableMessageNano<BatchEntry> {
    /**
     * Field 1; boxed types let an absent field stay null and be told apart from a zero value.
     */
    public Long timestamp;
    public String name;
    /**
     * Field 3; being private, within this class it is only set by mergeFrom and read by writeTo,
     * computeSerializedSize, equals and hashCode.
     */
    private Integer count;
    /**
     * Field 4; mergeFrom, writeTo and computeSerializedSize each check it for null before use.
     */
    public ItemEntry[] items;
    public FlagEntry[] flags;
    public ExtraEntry[] extras;

    public BatchEntry() {
        this.timestamp = null;
        this.name = null;
        this.count = null;
        this.items = ItemEntry.emptyArray();
        this.flags = FlagEntry.emptyArray();
        this.extras = ExtraEntry.emptyArray();
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed.
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            // A tag packs field number and wire type as (field << 3) | type, so 8 is field 1
            // varint, 18 is field 2 length-delimited, 24 is field 3 varint, and 34, 42 and 50 are
            // fields 4 to 6 length-delimited.
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 8:
                    this.timestamp = Long.valueOf(protoReader.readInt64());
                    continue;
                case 18:
                    this.name = protoReader.readString();
                    continue;
                case 24:
                    this.count = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 34: {
                    // Counts the run of consecutive tag-34 entries, starting with the one whose
                    // tag was just read, so the whole run is appended with one array allocation.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 34);
                    int index;
                    if (this.items == null) {
                        index = 0;
                    } else {
                        index = this.items.length;
                    }
                    // Example: two existing items and a run of three gives a five-slot array;
                    // slots 0 and 1 are copied and slots 2 to 4 are parsed.
                    ItemEntry[] newItems = new ItemEntry[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.items, 0, newItems, 0, index);
                    }
                    // Every entry but the last is followed by a readTag that consumes the next tag
                    // 34 of the run; the last is read without one, so the outer loop's readTag
                    // sees the following field.
                    while (index < newItems.length - 1) {
                        newItems[index] = new ItemEntry();
                        protoReader.readMessage(newItems[index]);
                        protoReader.readTag();
                        index++;
                    }
                    newItems[index] = new ItemEntry();
                    protoReader.readMessage(newItems[index]);
                    this.items = newItems;
                    continue;
                }
                case 42: {
                    // Same run-append scheme as items, for tag 42 into flags.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 42);
                    int index;
                    if (this.flags == null) {
                        index = 0;
                    } else {
                        index = this.flags.length;
                    }
                    FlagEntry[] newFlags = new FlagEntry[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.flags, 0, newFlags, 0, index);
                    }
                    while (index < newFlags.length - 1) {
                        newFlags[index] = new FlagEntry();
                        protoReader.readMessage(newFlags[index]);
                        protoReader.readTag();
                        index++;
                    }
                    newFlags[index] = new FlagEntry();
                    protoReader.readMessage(newFlags[index]);
                    this.flags = newFlags;
                    continue;
                }
                case 50: {
                    // Same run-append scheme again, for tag 50 into extras.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 50);
                    int index;
                    if (this.extras == null) {
                        index = 0;
                    } else {
                        index = this.extras.length;
                    }
                    ExtraEntry[] newExtras = new ExtraEntry[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.extras, 0, newExtras, 0, index);
                    }
                    while (index < newExtras.length - 1) {
                        newExtras[index] = new ExtraEntry();
                        protoReader.readMessage(newExtras[index]);
                        protoReader.readTag();
                        index++;
                    }
                    newExtras[index] = new ExtraEntry();
                    protoReader.readMessage(newExtras[index]);
                    this.extras = newExtras;
                    continue;
                }
                default:
                    // Any other tag goes to the base class; if it declines to store it, the switch
                    // breaks and the message is returned as parsed so far.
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
        // i serves as the index of the extras loop further down.
        int i = 0;
        // Fields are written in field-number order, skipping null scalars and null array elements;
        // stored unknown fields go last through super.writeTo.
        if (this.timestamp != null) {
            protoWriter.writeInt64(1, this.timestamp.longValue());
        }
        if (this.name != null) {
            protoWriter.writeString(2, this.name);
        }
        if (this.count != null) {
            protoWriter.writeInt32(3, this.count.intValue());
        }
        if (this.items != null && this.items.length > 0) {
            for (int i2 = 0; i2 < this.items.length; i2++) {
                ItemEntry itemEntry = this.items[i2];
                if (itemEntry != null) {
                    protoWriter.writeMessage(4, itemEntry);
                }
            }
        }
        if (this.flags != null && this.flags.length > 0) {
            for (int i3 = 0; i3 < this.flags.length; i3++) {
                FlagEntry flagEntry = this.flags[i3];
                if (flagEntry != null) {
                    protoWriter.writeMessage(5, flagEntry);
                }
            }
        }
        if (this.extras != null && this.extras.length > 0) {
            while (i < this.extras.length) {
                ExtraEntry extraEntry = this.extras[i];
                if (extraEntry != null) {
                    protoWriter.writeMessage(6, extraEntry);
                }
                i++;
            }
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        int i = 0;
        // Starts from the base size, which covers stored unknown fields, then adds exactly what
        // writeTo emits; any change to one method must be mirrored in the other.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.timestamp != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt64Size(1, this.timestamp.longValue());
        }
        if (this.name != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        if (this.count != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(3, this.count.intValue());
        }
        if (this.items != null && this.items.length > 0) {
            for (int i2 = 0; i2 < this.items.length; i2++) {
                ItemEntry itemEntry = this.items[i2];
                if (itemEntry != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(4, itemEntry);
                }
            }
        }
        if (this.flags != null && this.flags.length > 0) {
            for (int i3 = 0; i3 < this.flags.length; i3++) {
                FlagEntry flagEntry = this.flags[i3];
                if (flagEntry != null) {
                    computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(5, flagEntry);
                }
            }
        }
        // Returns early when there are no extras; otherwise they are summed like the other arrays.
        if (this.extras == null || this.extras.length <= 0) {
            return computeSerializedSize;
        }
        while (i < this.extras.length) {
            ExtraEntry extraEntry = this.extras[i];
            if (extraEntry != null) {
                computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(6, extraEntry);
            }
            i++;
        }
        return computeSerializedSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof BatchEntry)) {
            return false;
        }
        BatchEntry batchEntry = (BatchEntry) o;
        // Scalar fields compare null-safely: both null counts as equal, one null as different.
        if (this.timestamp == null) {
            if (batchEntry.timestamp != null) {
                return false;
            }
        } else if (!this.timestamp.equals(batchEntry.timestamp)) {
            return false;
        }
        if (this.name == null) {
            if (batchEntry.name != null) {
                return false;
            }
        } else if (!this.name.equals(batchEntry.name)) {
            return false;
        }
        if (this.count == null) {
            if (batchEntry.count != null) {
                return false;
            }
        } else if (!this.count.equals(batchEntry.count)) {
            return false;
        }
        // The three arrays are compared through InternalNano.equals.
        if (!InternalNano.equals(this.items, batchEntry.items)) {
            return false;
        }
        if (!InternalNano.equals(this.flags, batchEntry.flags)) {
            return false;
        }
        if (!InternalNano.equals(this.extras, batchEntry.extras)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? batchEntry.unknownFieldData == null || batchEntry.unknownFieldData.isEmpty() : this.unknownFieldData.equals(batchEntry.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // Seeds with (classNameHash + 527) * 31, then folds each field in declaration order as h =
        // h * 31 + fieldHash, null fields adding 0; null or empty unknown data adds 0, matching
        // equals.
        int hashCode = (this.timestamp == null ? 0 : this.timestamp.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = (hashCode * 31) + (this.name == null ? 0 : this.name.hashCode());
        return ((((((((this.count == null ? 0 : this.count.hashCode()) + (hashCode2 * 31)) * 31) + InternalNano.hashCode(this.items)) * 31) + InternalNano.hashCode(this.flags)) * 31) + InternalNano.hashCode(this.extras)) * 31 + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
