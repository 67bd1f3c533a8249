/*
 * Protocol-buffer nano message with an optional int32 type (field 1), string name (field 2) and
 * ValueMessage sub-message (field 3). mergeFrom fills these from the reader until end of input.
 * writeTo emits them in field order followed by any unknown fields, and computeSerializedSize adds
 * up the same pieces so the size matches the written bytes. equals and hashCode cover all three
 * fields plus unknown-field data.
 */
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

public final class EventEntry extends ExtendableMessageNano<EventEntry> {
    /**
     * Holds the single zero-length array handed out by emptyArray; volatile so a thread that sees
     * it non-null also sees the finished array.
     */
    private static volatile EventEntry[] cache;
    public Integer type;
    public String name;
    public ValueMessage value;

    /**
     * Returns the same zero-length array on every call, creating it once under
     * InternalNano.LAZY_INIT_LOCK; the second null check stops two racing threads from each
     * creating one.
     */
    public static EventEntry[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new EventEntry[0];
                }
            }
        }
        return cache;
    }

    public EventEntry() {
        this.type = null;
        this.name = null;
        this.value = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            // Tag 8 is field 1 varint, 18 is field 2 length-delimited and 26 is field 3
            // length-delimited (3 << 3 | 2).
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 8:
                    this.type = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 18:
                    this.name = protoReader.readString();
                    continue;
                case 26:
                    // A repeated tag 26 is read into the existing value object instead of a new
                    // one, so later occurrences merge into it.
                    if (this.value == null) {
                        this.value = new ValueMessage();
                    }
                    protoReader.readMessage(this.value);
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
        if (this.type != null) {
            protoWriter.writeInt32(1, this.type.intValue());
        }
        if (this.name != null) {
            protoWriter.writeString(2, this.name);
        }
        if (this.value != null) {
            protoWriter.writeMessage(3, this.value);
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        int computeSerializedSize = super.computeSerializedSize();
        if (this.type != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.type.intValue());
        }
        if (this.name != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeStringSize(2, this.name);
        }
        // The value sub-message is counted with its tag and length prefix, matching writeMessage
        // in writeTo.
        return this.value != null ? computeSerializedSize + CodedOutputByteBufferNano.computeMessageSize(3, this.value) : computeSerializedSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof EventEntry)) {
            return false;
        }
        EventEntry eventEntry = (EventEntry) o;
        if (this.type == null) {
            if (eventEntry.type != null) {
                return false;
            }
        } else if (!this.type.equals(eventEntry.type)) {
            return false;
        }
        if (this.name == null) {
            if (eventEntry.name != null) {
                return false;
            }
        } else if (!this.name.equals(eventEntry.name)) {
            return false;
        }
        if (this.value == null) {
            if (eventEntry.value != null) {
                return false;
            }
        } else if (!this.value.equals(eventEntry.value)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? eventEntry.unknownFieldData == null || eventEntry.unknownFieldData.isEmpty() : this.unknownFieldData.equals(eventEntry.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // Trace: h = (classNameHash + 527) * 31 + typeHash, then h = h * 31 + nameHash, h = h * 31
        // + valueHash and h = h * 31 + unknownHash, each null contributing 0; hashCode is reused
        // below to hold the value hash.
        int hashCode = (this.type == null ? 0 : this.type.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = hashCode * 31;
        int hashCode3 = this.name == null ? 0 : this.name.hashCode();
        hashCode = this.value == null ? 0 : this.value.hashCode();
        return ((hashCode + ((hashCode2 + hashCode3) * 31)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
