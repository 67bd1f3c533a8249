/*
 * Protocol-buffer nano message holding an optional int32 kind (field 1), sub-messages of type hb
 * in fields 2 and 3, and a boolean enabled in field 4. mergeFrom reads tags until end of input or
 * an unknown tag the base class does not store, creating each sub-message object the first time
 * its tag appears. writeTo emits fields in number order followed by unknown fields, and
 * computeSerializedSize sums the same pieces so the two stay in step. equals and hashCode compare
 * every field plus unknown data, with null and empty unknown data treated the same.
 */
package com.google.android.gms.clientservices;

import com.google.android.gms.b.hb;
import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;

import java.io.IOException;

/**
 * Message with a varint kind, two hb sub-messages and a boolean. A null field is
 * absent.
 */
public final class Measurement extends ExtendableMessageNano<Measurement> {
    /**
     * Backing store for emptyArray; volatile for the double-checked lazy creation.
     */
    private static volatile Measurement[] cache;
    public Integer kind;
    public hb samples;
    public hb markers;
    public Boolean enabled;

    /**
     * Returns one zero-length array shared by every caller, created under
     * InternalNano.LAZY_INIT_LOCK on first use; the inner null check keeps racing threads from
     * replacing it.
     */
    public static Measurement[] emptyArray() {
        if (cache == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (cache == null) {
                    cache = new Measurement[0];
                }
            }
        }
        return cache;
    }

    public Measurement() {
        this.kind = null;
        this.samples = null;
        this.markers = null;
        this.enabled = null;
        this.unknownFieldData = null;
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        while (true) {
            // Tag 8 is field 1 varint, 18 and 26 are fields 2 and 3 length-delimited, and 32 is
            // field 4 varint.
            int i = protoReader.readTag();
            switch (i) {
                case 0:
                    // Tag 0 marks the end of the input.
                    break;
                case 8:
                    this.kind = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 18:
                    // The object created on the first tag-18 entry is reused by later ones, so
                    // repeated occurrences are read into the same samples object; markers below
                    // works the same way.
                    if (this.samples == null) {
                        this.samples = new hb();
                    }
                    protoReader.readMessage(this.samples);
                    continue;
                case 26:
                    if (this.markers == null) {
                        this.markers = new hb();
                    }
                    protoReader.readMessage(this.markers);
                    continue;
                case 32:
                    this.enabled = Boolean.valueOf(protoReader.readBool());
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
        if (this.kind != null) {
            protoWriter.writeInt32(1, this.kind.intValue());
        }
        if (this.samples != null) {
            protoWriter.writeMessage(2, this.samples);
        }
        if (this.markers != null) {
            protoWriter.writeMessage(3, this.markers);
        }
        if (this.enabled != null) {
            protoWriter.writeBool(4, this.enabled.booleanValue());
        }
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        // Base size covers stored unknown fields; each branch mirrors one write in writeTo.
        int computeSerializedSize = super.computeSerializedSize();
        if (this.kind != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeInt32Size(1, this.kind.intValue());
        }
        if (this.samples != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(2, this.samples);
        }
        if (this.markers != null) {
            computeSerializedSize += CodedOutputByteBufferNano.computeMessageSize(3, this.markers);
        }
        if (this.enabled != null) {
            // A bool is one byte after its tag, so enabled adds 1 + 1 = 2 bytes for field 4.
            computeSerializedSize += CodedOutputByteBufferNano.computeTagSize(4) + 1;
        }
        return computeSerializedSize;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Measurement)) {
            return false;
        }
        Measurement measurement = (Measurement) o;
        // Each field compares null-safely: both null counts as equal, one null as different.
        if (this.kind == null) {
            if (measurement.kind != null) {
                return false;
            }
        } else if (!this.kind.equals(measurement.kind)) {
            return false;
        }
        if (this.samples == null) {
            if (measurement.samples != null) {
                return false;
            }
        } else if (!this.samples.equals(measurement.samples)) {
            return false;
        }
        if (this.markers == null) {
            if (measurement.markers != null) {
                return false;
            }
        } else if (!this.markers.equals(measurement.markers)) {
            return false;
        }
        if (this.enabled == null) {
            if (measurement.enabled != null) {
                return false;
            }
        } else if (!this.enabled.equals(measurement.enabled)) {
            return false;
        }
        // A null unknownFieldData and an empty one compare equal.
        return (this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? measurement.unknownFieldData == null || measurement.unknownFieldData.isEmpty() : this.unknownFieldData.equals(measurement.unknownFieldData);
    }

    @Override
    public final int hashCode() {
        // Trace: ((((classNameHash + 527) * 31 + kindHash) * 31 + samplesHash) * 31 + markersHash)
        // * 31 + enabledHash, then * 31 + unknownHash; hashCode and hashCode2 take turns carrying
        // the running total.
        int hashCode = (this.kind == null ? 0 : this.kind.hashCode()) + ((getClass().getName().hashCode() + 527) * 31);
        int hashCode2 = (hashCode * 31) + (this.samples == null ? 0 : this.samples.hashCode());
        hashCode = (this.markers == null ? 0 : this.markers.hashCode()) + (hashCode2 * 31);
        hashCode2 = this.enabled == null ? 0 : this.enabled.hashCode();
        return ((hashCode2 + (hashCode * 31)) * 31) + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
