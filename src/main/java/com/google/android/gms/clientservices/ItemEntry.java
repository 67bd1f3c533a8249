package com.google.android.gms.clientservices;

/**
 * Message with two optional strings. A null one is absent.
 */
public final class ItemEntry extends BaseMessage<ItemEntry> {
    private static volatile ItemEntry[] cache;
    public String key;
    public String value;

    /**
     * Shared zero-length array, created once under ProtoUtil.lock. BatchEntry starts items with
     * it.
     */
    public static ItemEntry[] emptyArray() {
        if (cache == null) {
            synchronized (ProtoUtil.lock) {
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
                // Tags 10 and 18 are fields 1 and 2, both length-delimited strings.
                case 10:
                    this.key = protoReader.readString();
                    continue;
                case 18:
                    this.value = protoReader.readString();
                    continue;
                default:
                    // Any other tag goes to storeUnknownField. A false result ends parsing.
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
        int computeSerializedSize = super.computeSerializedSize();
        if (this.key != null) {
            computeSerializedSize += ProtoWriter.computeStringSize(1, this.key);
        }
        // Counts the same fields, under the same null checks, as writeTo.
        return this.value != null ? computeSerializedSize + ProtoWriter.computeStringSize(2, this.value) : computeSerializedSize;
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
        // A null unknownFields and an empty one compare equal.
        return (this.unknownFields == null || this.unknownFields.isEmpty()) ? itemEntry.unknownFields == null || itemEntry.unknownFields.isEmpty() : this.unknownFields.equals(itemEntry.unknownFields);
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, combined with the class name hash so that equal fields in different
        // message types hash apart.
        int hashCode = (this.key == null ? 0 : this.key.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = hashCode * 31;
        hashCode = this.value == null ? 0 : this.value.hashCode();
        return ((hashCode2 + hashCode) * 31) + ((this.unknownFields == null || this.unknownFields.isEmpty()) ? 0 : this.unknownFields.hashCode());
    }
}
