/*
 * Protocol-buffer nano message with an optional int32 type that reads accept only in the range 0
 * to 6 (field 1), a string name (field 2), a boolean enabled (field 3) and a repeated string list
 * values (field 4). mergeFrom appends each run of consecutive field-4 strings to the existing
 * array and keeps out-of-range type values as unknown data instead of dropping them. writeTo and
 * computeSerializedSize skip null scalars and null strings alike, so the size matches the written
 * bytes. equals and hashCode cover all four fields plus unknown-field data.
 */
package com.google.android.gms.clientservices;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

public final class PropertyEntry extends ExtendableMessageNano<PropertyEntry> {
    public Integer type;
    public String name;
    public Boolean enabled;
    public String[] values;

    public PropertyEntry() {
        this.type = null;
        this.name = null;
        this.enabled = null;
        // Starts as the library's shared empty string array; mergeFrom copies into a new array
        // rather than writing into this one.
        this.values = WireFormatNano.EMPTY_STRING_ARRAY;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 8: {
                    // The position before the varint is saved so an unrecognised value can be
                    // re-read as an unknown field.
                    int k = protoReader.getPosition();
                    int f = protoReader.readInt32();
                    switch (f) {
                        case 0:
                        case 1:
                        case 2:
                        case 3:
                        case 4:
                        case 5:
                        case 6:
                            this.type = Integer.valueOf(f);
                            continue;
                        default:
                            // Values outside the known range are kept as an unknown field.
                            protoReader.rewindToPosition(k);
                            // Rewinding to k makes storeUnknownField read the varint again and
                            // keep it under tag 8, so writeTo re-emits it from unknown data; for
                            // example, type 9 on input leaves this.type unchanged.
                            storeUnknownField(protoReader, i);
                            continue;
                    }
                }
                case 18:
                    this.name = protoReader.readString();
                    continue;
                case 24:
                    this.enabled = Boolean.valueOf(protoReader.readBool());
                    continue;
                case 34: {
                    // Counts the consecutive tag-34 entries starting with the current one; for
                    // example, two existing values plus a run of three gives five slots, with the
                    // first two copied.
                    int arrayLength = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 34);
                    int index;
                    if (this.values == null) {
                        index = 0;
                    } else {
                        index = this.values.length;
                    }
                    String[] newValues = new String[arrayLength + index];
                    if (index != 0) {
                        System.arraycopy(this.values, 0, newValues, 0, index);
                    }
                    // All but the last string are followed by readTag to consume the next tag 34
                    // of the run; the last is not, leaving the following tag for the outer loop.
                    while (index < newValues.length - 1) {
                        newValues[index] = protoReader.readString();
                        protoReader.readTag();
                        index++;
                    }
                    newValues[index] = protoReader.readString();
                    this.values = newValues;
                    continue;
                }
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
        if (this.enabled != null) {
            protoWriter.writeBool(3, this.enabled.booleanValue());
        }
        // Null strings in values are skipped, not written as empty strings.
        if (this.values != null && this.values.length > 0) {
            for (String str : this.values) {
                if (str != null) {
                    protoWriter.writeString(4, str);
                }
            }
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
        if (this.enabled != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(3) + 1;
        }
        if (this.values == null || this.values.length <= 0) {
            return computeSerializedSize;
        }
        // i sums the length-prefixed sizes of the non-null strings and i2 counts them; each also
        // adds one tag byte because tag 34 fits in one varint byte. Example: {"ab", null, "c"}
        // gives i = 3 + 2 = 5 and i2 = 2, adding 7.
        int i = 0;
        int i2 = 0;
        for (String str : this.values) {
            if (str != null) {
                i2++;
                i += CodedOutputByteBufferNano.computeStringSizeNoTag(str);
            }
        }
        return (i2 * 1) + (computeSerializedSize + i);
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof PropertyEntry)) {
            return false;
        }
        PropertyEntry propertyEntry = (PropertyEntry) o;
        // Scalars compare null-safely: both null counts as equal, one null as different.
        if (this.type == null) {
            if (propertyEntry.type != null) {
                return false;
            }
        } else if (!this.type.equals(propertyEntry.type)) {
            return false;
        }
        if (this.name == null) {
            if (propertyEntry.name != null) {
                return false;
            }
        } else if (!this.name.equals(propertyEntry.name)) {
            return false;
        }
        if (this.enabled == null) {
            if (propertyEntry.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(propertyEntry.enabled)) {
            return false;
        }
        // The string arrays are compared through InternalNano.equals.
        if (!InternalNano.equals(this.values, propertyEntry.values)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? propertyEntry.unknownFieldData == null || propertyEntry.unknownFieldData.isEmpty() : this.unknownFieldData.equals(propertyEntry.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // type contributes intValue, which equals Integer.hashCode, so the fold matches the other
        // messages: ((((seed + type) * 31 + nameHash) * 31 + enabledHash) * 31 + valuesHash) * 31
        // + unknownHash, with seed (classNameHash + 527) * 31 and nulls adding 0.
        int intValue = (this.type == null ? 0 : this.type.intValue()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode = this.name == null ? 0 : this.name.hashCode();
        int hashCode2 = this.enabled == null ? 0 : this.enabled.hashCode();
        return ((((hashCode2 + ((hashCode + (intValue * 31)) * 31)) * 31) + InternalNano.hashCode(this.values)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
