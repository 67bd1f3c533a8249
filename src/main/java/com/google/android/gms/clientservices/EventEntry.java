package com.google.android.gms.clientservices;

/**
 * Message with three optional fields. A null field is absent: writeTo skips it and
 * computeSerializedSize does not count it.
 */
public final class EventEntry extends BaseMessage<EventEntry> {
    private static volatile EventEntry[] cache;
    public Integer type;
    public String name;
    public ValueMessage value;

    /**
     * Returns one shared zero-length array. It has no elements to change, so every caller can get
     * the same instance. The volatile field and the second null check inside the lock mean at most
     * one array is ever stored, even when threads race.
     */
    public static EventEntry[] emptyArray() {
        if (cache == null) {
            synchronized (ProtoUtil.lock) {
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
        this.unknownFields = null;
        // Starts at -1, a value no real encoded size can take.
        this.cachedSize = -1;
    }

    @Override
    public final ProtoObject mergeFrom(ProtoReader protoReader) {
        while (true) {
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                // Tag 8 is field 1 with varint wire type (1 << 3 | 0).
                case 8:
                    this.type = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 18:
                    this.name = protoReader.readString();
                    continue;
                // Tag 26 is field 3, length-delimited (3 << 3 | 2). An existing value is reused,
                // so a second occurrence reads into the same instance instead of replacing it.
                case 26:
                    if (this.value == null) {
                        this.value = new ValueMessage();
                    }
                    protoReader.readMessage(this.value);
                    continue;
                default:
                    // Any other tag goes to storeUnknownField. A false result ends parsing, the
                    // same way tag 0 does.
                    if (!super.storeUnknownField(protoReader, i)) {
                        break;
                    }
                    continue;
            }
            return this;
        }
    }

    @Override
    public final void writeTo(ProtoWriter protoWriter) throws ProtoException {
        if (this.type != null) {
            protoWriter.writeInt32(1, this.type.intValue());
        }
        if (this.name != null) {
            protoWriter.writeString(2, this.name);
        }
        if (this.value != null) {
            protoWriter.writeMessage(3, this.value);
        }
        // Unknown fields are written after all known fields.
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        // Must count exactly what writeTo emits, with the same null checks.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.type != null) {
            computeSerializedSize += ProtoWriter.computeInt32Size(1, this.type.intValue());
        }
        if (this.name != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(2, this.name);
        }
        return this.value != null ? computeSerializedSize + ProtoWriter.computeMessageSize(3, this.value) : computeSerializedSize;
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
        // A null unknownFields and an empty one compare equal.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? eventEntry.unknownFields == null || eventEntry.unknownFields.isEmpty() : this.unknownFields.equals(eventEntry.unknownFields);
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31. Seeding with the class name keeps different message types with equal
        // fields apart.
        int hashCode = (this.type == null ? 0 : this.type.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = hashCode * 31;
        int hashCode3 = this.name == null ? 0 : this.name.hashCode();
        hashCode = this.value == null ? 0 : this.value.hashCode();
        return ((hashCode + ((hashCode2 + hashCode3) * 31)) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }
}
