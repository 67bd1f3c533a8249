/*
 * Holds one protocol buffer message for the nano runtime and converts it to and from the wire
 * format. mergeFrom reads tags until the input ends or the base class declines a tag, and sends
 * each known tag to its field. writeTo and computeSerializedSize walk the same fields in ascending
 * field-number order under the same null checks, so the cached size matches the bytes written.
 * Scalar fields use null for "absent" and are skipped on output, while the three repeated message
 * fields are arrays that parsing extends. equals and hashCode cover every field plus non-empty
 * unknown-field data, so the two agree.
 */
package com.google.android.gms.b;

import com.google.protobuf.nano.CodedInputByteBufferNano;
import com.google.protobuf.nano.CodedOutputByteBufferNano;
import com.google.protobuf.nano.ExtendableMessageNano;
import com.google.protobuf.nano.InternalNano;
import com.google.protobuf.nano.MessageNano;
import com.google.protobuf.nano.WireFormatNano;

import java.io.IOException;

/**
 * Extends ExtendableMessageNano, whose base writeTo and computeSerializedSize account for
 * extensions and unknown fields after this class's own fields.
 */
public final class ha extends ExtendableMessageNano<ha> {
    /**
     * Zero-length array handed out by a(); it is volatile so that the double-checked setup there
     * publishes a fully built array to other threads.
     */
    private static volatile ha[] J;
    /**
     * Field 1 as int32; like every boxed field here, null means the field was not seen and is
     * neither written nor sized.
     */
    public Integer a;
    /**
     * Repeated field 2; parsing appends to whatever the array already holds, and null elements are
     * skipped on output.
     */
    public gx[] b;
    /**
     * Repeated field 3, handled with the same appending scheme as field 2.
     */
    public hc[] c;
    public Long d;
    public Long e;
    public Long f;
    /**
     * Field 26, although it is declared between f and h; tag 208 fills it.
     */
    public Long g;
    /**
     * Field 7; tag 56 fills it.
     */
    public Long h;
    public String i;
    public String j;
    public String k;
    public String l;
    public Integer m;
    public String n;
    public String o;
    public String p;
    public Long q;
    public Long r;
    public String s;
    public Boolean t;
    public String u;
    public Long v;
    public Integer w;
    public String x;
    public String y;
    public Boolean z;
    /**
     * Repeated field 29, parsed and written like fields 2 and 3.
     */
    public gw[] A;
    public String B;
    public Integer C;
    /**
     * Fields 32 and 33 are private, so within this class they are set only by mergeFrom and used
     * only by the serializing, equals and hashCode methods.
     */
    private Integer K;
    private Integer L;
    public String D;
    public Long E;
    public Long F;
    public String G;

    // shared empty array, created lazily under the common lock
    public static ha[] a() {
        // The outer check skips the lock once the array exists, and the inner check stops two
        // threads that both saw null from each creating an array.
        if (J == null) {
            synchronized (InternalNano.LAZY_INIT_LOCK) {
                if (J == null) {
                    J = new ha[0];
                }
            }
        }
        return J;
    }

    /**
     * Starts every scalar field as null, each repeated field from its element type's a(), and
     * unknown-field data as null.
     */
    public ha() {
        this.a = null;
        this.b = gx.a();
        this.c = hc.a();
        this.d = null;
        this.e = null;
        this.f = null;
        this.g = null;
        this.h = null;
        this.i = null;
        this.j = null;
        this.k = null;
        this.l = null;
        this.m = null;
        this.n = null;
        this.o = null;
        this.p = null;
        this.q = null;
        this.r = null;
        this.s = null;
        this.t = null;
        this.u = null;
        this.v = null;
        this.w = null;
        this.x = null;
        this.y = null;
        this.z = null;
        this.A = gw.a();
        this.B = null;
        this.C = null;
        this.K = null;
        this.L = null;
        this.D = null;
        this.E = null;
        this.F = null;
        this.G = null;
        this.unknownFieldData = null;
        // -1 marks the serialized size as not yet computed, so the runtime computes it before it
        // is needed.
        this.cachedSize = -1;
    }

    @Override
    public final MessageNano mergeFrom(CodedInputByteBufferNano protoReader) throws IOException {
        // Each tag packs the field number and wire type as field * 8 + type; for example, 18 is
        // field 2 with type 2 (length-delimited) and 32 is field 4 with type 0 (varint). Scalar
        // fields keep the last value read, while repeated fields grow, so merging the same bytes
        // twice doubles the arrays.
        while (true) {
            int tag = protoReader.readTag();
            switch (tag) {
                // readTag yields 0 at the end of input; the break leaves the switch and the method
                // returns this.
                case 0:
                    break;
                case 8:
                    this.a = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 18: {
                    // Counts the run of consecutive tag-18 elements that starts here without
                    // consuming them. Example: b holds 2 elements and 3 follow, so array gets 5
                    // slots, slots 0 and 1 are copied, the loop fills slots 2 and 3, and the final
                    // read fills slot 4.
                    int count = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 18);
                    int length = this.b == null ? 0 : this.b.length;
                    gx[] array = new gx[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, array, 0, length);
                    }
                    // The readTag inside the loop consumes the tag-18 header of the next element,
                    // so the reader sits at that element's length prefix.
                    while (length < array.length - 1) {
                        array[length] = new gx();
                        protoReader.readMessage(array[length]);
                        protoReader.readTag();
                        length++;
                    }
                    // the tag after the last element is read by the outer loop
                    array[length] = new gx();
                    protoReader.readMessage(array[length]);
                    this.b = array;
                    continue;
                }
                // Tag 26 is field 3 and uses the same counting, copying and tag-skipping steps as
                // field 2.
                case 26: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 26);
                    int length = this.c == null ? 0 : this.c.length;
                    hc[] array = new hc[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.c, 0, array, 0, length);
                    }
                    while (length < array.length - 1) {
                        array[length] = new hc();
                        protoReader.readMessage(array[length]);
                        protoReader.readTag();
                        length++;
                    }
                    array[length] = new hc();
                    protoReader.readMessage(array[length]);
                    this.c = array;
                    continue;
                }
                case 32:
                    this.d = Long.valueOf(protoReader.readInt64());
                    continue;
                case 40:
                    this.e = Long.valueOf(protoReader.readInt64());
                    continue;
                case 48:
                    this.f = Long.valueOf(protoReader.readInt64());
                    continue;
                // Tag 56 is field 7, stored in h and not in g.
                case 56:
                    this.h = Long.valueOf(protoReader.readInt64());
                    continue;
                case 66:
                    this.i = protoReader.readString();
                    continue;
                case 74:
                    this.j = protoReader.readString();
                    continue;
                case 82:
                    this.k = protoReader.readString();
                    continue;
                case 90:
                    this.l = protoReader.readString();
                    continue;
                case 96:
                    this.m = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 106:
                    this.n = protoReader.readString();
                    continue;
                case 114:
                    this.o = protoReader.readString();
                    continue;
                // Tag 130 is field 16; as a varint it takes two bytes on the wire, but readTag
                // returns it as one int.
                case 130:
                    this.p = protoReader.readString();
                    continue;
                case 136:
                    this.q = Long.valueOf(protoReader.readInt64());
                    continue;
                case 144:
                    this.r = Long.valueOf(protoReader.readInt64());
                    continue;
                case 154:
                    this.s = protoReader.readString();
                    continue;
                case 160:
                    this.t = Boolean.valueOf(protoReader.readBool());
                    continue;
                case 170:
                    this.u = protoReader.readString();
                    continue;
                case 176:
                    this.v = Long.valueOf(protoReader.readInt64());
                    continue;
                case 184:
                    this.w = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 194:
                    this.x = protoReader.readString();
                    continue;
                case 202:
                    this.y = protoReader.readString();
                    continue;
                // Tag 208 is field 26, stored in g.
                case 208:
                    this.g = Long.valueOf(protoReader.readInt64());
                    continue;
                case 224:
                    this.z = Boolean.valueOf(protoReader.readBool());
                    continue;
                // Tag 234 is field 29, read into A with the same appending scheme as fields 2 and
                // 3.
                case 234: {
                    int count = WireFormatNano.getRepeatedFieldArrayLength(protoReader, 234);
                    int length = this.A == null ? 0 : this.A.length;
                    gw[] array = new gw[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.A, 0, array, 0, length);
                    }
                    while (length < array.length - 1) {
                        array[length] = new gw();
                        protoReader.readMessage(array[length]);
                        protoReader.readTag();
                        length++;
                    }
                    array[length] = new gw();
                    protoReader.readMessage(array[length]);
                    this.A = array;
                    continue;
                }
                case 242:
                    this.B = protoReader.readString();
                    continue;
                case 248:
                    this.C = Integer.valueOf(protoReader.readInt32());
                    continue;
                // Tags 256 and 264 are fields 32 and 33, filling the private K and L.
                case 256:
                    this.K = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 264:
                    this.L = Integer.valueOf(protoReader.readInt32());
                    continue;
                case 274:
                    this.D = protoReader.readString();
                    continue;
                case 280:
                    this.E = Long.valueOf(protoReader.readInt64());
                    continue;
                case 288:
                    this.F = Long.valueOf(protoReader.readInt64());
                    continue;
                case 298:
                    this.G = protoReader.readString();
                    continue;
                // Any tag the switch does not list, including a known field number with an
                // unexpected wire type, goes to the base class; when it returns false, as for an
                // end-group tag, the break ends parsing.
                default:
                    if (super.storeUnknownField(protoReader, tag)) {
                        continue;
                    }
                    break;
            }
            // Reached only through a break: either the input ended or the base class declined a
            // tag.
            return this;
        }
    }

    @Override
    public final void writeTo(CodedOutputByteBufferNano protoWriter) throws IOException {
        // Each field is written only when it is non-null; integer fields use varint encoding,
        // strings are length-prefixed, and nested messages are written with their own size prefix.
        if (this.a != null) {
            protoWriter.writeInt32(1, this.a.intValue());
        }
        // Null array elements are skipped here and in computeSerializedSize(), so the bytes written
        // match the computed size.
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                gx element = this.b[i];
                if (element != null) {
                    protoWriter.writeMessage(2, element);
                }
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (int i = 0; i < this.c.length; i++) {
                hc element = this.c[i];
                if (element != null) {
                    protoWriter.writeMessage(3, element);
                }
            }
        }
        if (this.d != null) {
            protoWriter.writeInt64(4, this.d.longValue());
        }
        if (this.e != null) {
            protoWriter.writeInt64(5, this.e.longValue());
        }
        if (this.f != null) {
            protoWriter.writeInt64(6, this.f.longValue());
        }
        // h is field 7, so it is written between fields 6 and 8 rather than where it is declared.
        if (this.h != null) {
            protoWriter.writeInt64(7, this.h.longValue());
        }
        if (this.i != null) {
            protoWriter.writeString(8, this.i);
        }
        if (this.j != null) {
            protoWriter.writeString(9, this.j);
        }
        if (this.k != null) {
            protoWriter.writeString(10, this.k);
        }
        if (this.l != null) {
            protoWriter.writeString(11, this.l);
        }
        if (this.m != null) {
            protoWriter.writeInt32(12, this.m.intValue());
        }
        if (this.n != null) {
            protoWriter.writeString(13, this.n);
        }
        if (this.o != null) {
            protoWriter.writeString(14, this.o);
        }
        // p is field 16; it and every field after it need a two-byte tag.
        if (this.p != null) {
            protoWriter.writeString(16, this.p);
        }
        if (this.q != null) {
            protoWriter.writeInt64(17, this.q.longValue());
        }
        if (this.r != null) {
            protoWriter.writeInt64(18, this.r.longValue());
        }
        if (this.s != null) {
            protoWriter.writeString(19, this.s);
        }
        if (this.t != null) {
            protoWriter.writeBool(20, this.t.booleanValue());
        }
        if (this.u != null) {
            protoWriter.writeString(21, this.u);
        }
        if (this.v != null) {
            protoWriter.writeInt64(22, this.v.longValue());
        }
        if (this.w != null) {
            protoWriter.writeInt32(23, this.w.intValue());
        }
        if (this.x != null) {
            protoWriter.writeString(24, this.x);
        }
        if (this.y != null) {
            protoWriter.writeString(25, this.y);
        }
        // g is field 26, so it follows y, which is field 25.
        if (this.g != null) {
            protoWriter.writeInt64(26, this.g.longValue());
        }
        if (this.z != null) {
            protoWriter.writeBool(28, this.z.booleanValue());
        }
        if (this.A != null && this.A.length > 0) {
            for (int i = 0; i < this.A.length; i++) {
                gw element = this.A[i];
                if (element != null) {
                    protoWriter.writeMessage(29, element);
                }
            }
        }
        if (this.B != null) {
            protoWriter.writeString(30, this.B);
        }
        if (this.C != null) {
            protoWriter.writeInt32(31, this.C.intValue());
        }
        // The private K and L are written as fields 32 and 33.
        if (this.K != null) {
            protoWriter.writeInt32(32, this.K.intValue());
        }
        if (this.L != null) {
            protoWriter.writeInt32(33, this.L.intValue());
        }
        if (this.D != null) {
            protoWriter.writeString(34, this.D);
        }
        if (this.E != null) {
            protoWriter.writeInt64(35, this.E.longValue());
        }
        if (this.F != null) {
            protoWriter.writeInt64(36, this.F.longValue());
        }
        if (this.G != null) {
            protoWriter.writeString(37, this.G);
        }
        // Called last, so extension and unknown-field bytes follow this message's known fields.
        super.writeTo(protoWriter);
    }

    @Override
    protected final int computeSerializedSize() {
        // Starts from the base size for extensions and unknown fields, then adds each field under
        // exactly the conditions writeTo uses. If the two disagreed, the cached size would not
        // match the bytes written.
        int size = super.computeSerializedSize();
        // Example: a = 150 adds 3 bytes, one for tag 8 and two for the varint, since 150 is above
        // 127. A negative int32 is sign-extended and takes 10 varint bytes.
        if (this.a != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(1, this.a.intValue());
        }
        // Each non-null element costs its tag, its length prefix and its own serialized size,
        // which is the sum that computeMessageSize returns.
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                gx element = this.b[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(2, element);
                }
            }
        }
        if (this.c != null && this.c.length > 0) {
            for (int i = 0; i < this.c.length; i++) {
                hc element = this.c[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(3, element);
                }
            }
        }
        if (this.d != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(4, this.d.longValue());
        }
        if (this.e != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(5, this.e.longValue());
        }
        if (this.f != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(6, this.f.longValue());
        }
        if (this.h != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(7, this.h.longValue());
        }
        if (this.i != null) {
            size += CodedOutputByteBufferNano.computeStringSize(8, this.i);
        }
        if (this.j != null) {
            size += CodedOutputByteBufferNano.computeStringSize(9, this.j);
        }
        if (this.k != null) {
            size += CodedOutputByteBufferNano.computeStringSize(10, this.k);
        }
        if (this.l != null) {
            size += CodedOutputByteBufferNano.computeStringSize(11, this.l);
        }
        if (this.m != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(12, this.m.intValue());
        }
        if (this.n != null) {
            size += CodedOutputByteBufferNano.computeStringSize(13, this.n);
        }
        if (this.o != null) {
            size += CodedOutputByteBufferNano.computeStringSize(14, this.o);
        }
        if (this.p != null) {
            size += CodedOutputByteBufferNano.computeStringSize(16, this.p);
        }
        if (this.q != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(17, this.q.longValue());
        }
        if (this.r != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(18, this.r.longValue());
        }
        if (this.s != null) {
            size += CodedOutputByteBufferNano.computeStringSize(19, this.s);
        }
        // Field 20's tag is 160, which needs two varint bytes, so a set t adds 3 bytes in all.
        if (this.t != null) {
            // a boolean value always takes one byte
            size += CodedOutputByteBufferNano.computeTagSize(20) + 1;
        }
        if (this.u != null) {
            size += CodedOutputByteBufferNano.computeStringSize(21, this.u);
        }
        if (this.v != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(22, this.v.longValue());
        }
        if (this.w != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(23, this.w.intValue());
        }
        if (this.x != null) {
            size += CodedOutputByteBufferNano.computeStringSize(24, this.x);
        }
        if (this.y != null) {
            size += CodedOutputByteBufferNano.computeStringSize(25, this.y);
        }
        if (this.g != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(26, this.g.longValue());
        }
        // Field 28's tag, 224, also needs two bytes, so a set z adds 3.
        if (this.z != null) {
            size += CodedOutputByteBufferNano.computeTagSize(28) + 1;
        }
        if (this.A != null && this.A.length > 0) {
            for (int i = 0; i < this.A.length; i++) {
                gw element = this.A[i];
                if (element != null) {
                    size += CodedOutputByteBufferNano.computeMessageSize(29, element);
                }
            }
        }
        if (this.B != null) {
            size += CodedOutputByteBufferNano.computeStringSize(30, this.B);
        }
        if (this.C != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(31, this.C.intValue());
        }
        if (this.K != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(32, this.K.intValue());
        }
        if (this.L != null) {
            size += CodedOutputByteBufferNano.computeInt32Size(33, this.L.intValue());
        }
        if (this.D != null) {
            size += CodedOutputByteBufferNano.computeStringSize(34, this.D);
        }
        if (this.E != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(35, this.E.longValue());
        }
        if (this.F != null) {
            size += CodedOutputByteBufferNano.computeInt64Size(36, this.F.longValue());
        }
        // The last field returns directly, which gives the same result as adding it and falling
        // through.
        if (this.G != null) {
            return size + CodedOutputByteBufferNano.computeStringSize(37, this.G);
        }
        return size;
    }

    @Override
    public final boolean equals(Object obj) {
        // Compares each scalar with a null-safe equals and each repeated array with
        // InternalNano.equals, and returns false at the first difference.
        if (obj == this) {
            return true;
        }
        // instanceof is also false for null, so equals(null) returns false.
        if (!(obj instanceof ha)) {
            return false;
        }
        ha other = (ha) obj;
        if (this.a == null) {
            if (other.a != null) {
                return false;
            }
        } else if (!this.a.equals(other.a)) {
            return false;
        }
        if (!InternalNano.equals(this.b, other.b)) {
            return false;
        }
        if (!InternalNano.equals(this.c, other.c)) {
            return false;
        }
        if (this.d == null) {
            if (other.d != null) {
                return false;
            }
        } else if (!this.d.equals(other.d)) {
            return false;
        }
        if (this.e == null) {
            if (other.e != null) {
                return false;
            }
        } else if (!this.e.equals(other.e)) {
            return false;
        }
        if (this.f == null) {
            if (other.f != null) {
                return false;
            }
        } else if (!this.f.equals(other.f)) {
            return false;
        }
        // Fields are checked in declaration order, so g comes before h here even though it is
        // field 26; the order only decides which difference is found first.
        if (this.g == null) {
            if (other.g != null) {
                return false;
            }
        } else if (!this.g.equals(other.g)) {
            return false;
        }
        if (this.h == null) {
            if (other.h != null) {
                return false;
            }
        } else if (!this.h.equals(other.h)) {
            return false;
        }
        if (this.i == null) {
            if (other.i != null) {
                return false;
            }
        } else if (!this.i.equals(other.i)) {
            return false;
        }
        if (this.j == null) {
            if (other.j != null) {
                return false;
            }
        } else if (!this.j.equals(other.j)) {
            return false;
        }
        if (this.k == null) {
            if (other.k != null) {
                return false;
            }
        } else if (!this.k.equals(other.k)) {
            return false;
        }
        if (this.l == null) {
            if (other.l != null) {
                return false;
            }
        } else if (!this.l.equals(other.l)) {
            return false;
        }
        if (this.m == null) {
            if (other.m != null) {
                return false;
            }
        } else if (!this.m.equals(other.m)) {
            return false;
        }
        if (this.n == null) {
            if (other.n != null) {
                return false;
            }
        } else if (!this.n.equals(other.n)) {
            return false;
        }
        if (this.o == null) {
            if (other.o != null) {
                return false;
            }
        } else if (!this.o.equals(other.o)) {
            return false;
        }
        if (this.p == null) {
            if (other.p != null) {
                return false;
            }
        } else if (!this.p.equals(other.p)) {
            return false;
        }
        if (this.q == null) {
            if (other.q != null) {
                return false;
            }
        } else if (!this.q.equals(other.q)) {
            return false;
        }
        if (this.r == null) {
            if (other.r != null) {
                return false;
            }
        } else if (!this.r.equals(other.r)) {
            return false;
        }
        if (this.s == null) {
            if (other.s != null) {
                return false;
            }
        } else if (!this.s.equals(other.s)) {
            return false;
        }
        if (this.t == null) {
            if (other.t != null) {
                return false;
            }
        } else if (!this.t.equals(other.t)) {
            return false;
        }
        if (this.u == null) {
            if (other.u != null) {
                return false;
            }
        } else if (!this.u.equals(other.u)) {
            return false;
        }
        if (this.v == null) {
            if (other.v != null) {
                return false;
            }
        } else if (!this.v.equals(other.v)) {
            return false;
        }
        if (this.w == null) {
            if (other.w != null) {
                return false;
            }
        } else if (!this.w.equals(other.w)) {
            return false;
        }
        if (this.x == null) {
            if (other.x != null) {
                return false;
            }
        } else if (!this.x.equals(other.x)) {
            return false;
        }
        if (this.y == null) {
            if (other.y != null) {
                return false;
            }
        } else if (!this.y.equals(other.y)) {
            return false;
        }
        if (this.z == null) {
            if (other.z != null) {
                return false;
            }
        } else if (!this.z.equals(other.z)) {
            return false;
        }
        if (!InternalNano.equals(this.A, other.A)) {
            return false;
        }
        if (this.B == null) {
            if (other.B != null) {
                return false;
            }
        } else if (!this.B.equals(other.B)) {
            return false;
        }
        if (this.C == null) {
            if (other.C != null) {
                return false;
            }
        } else if (!this.C.equals(other.C)) {
            return false;
        }
        if (this.K == null) {
            if (other.K != null) {
                return false;
            }
        } else if (!this.K.equals(other.K)) {
            return false;
        }
        if (this.L == null) {
            if (other.L != null) {
                return false;
            }
        } else if (!this.L.equals(other.L)) {
            return false;
        }
        if (this.D == null) {
            if (other.D != null) {
                return false;
            }
        } else if (!this.D.equals(other.D)) {
            return false;
        }
        if (this.E == null) {
            if (other.E != null) {
                return false;
            }
        } else if (!this.E.equals(other.E)) {
            return false;
        }
        if (this.F == null) {
            if (other.F != null) {
                return false;
            }
        } else if (!this.F.equals(other.F)) {
            return false;
        }
        if (this.G == null) {
            if (other.G != null) {
                return false;
            }
        } else if (!this.G.equals(other.G)) {
            return false;
        }
        // When this.unknownFieldData is non-null and not empty, the result rests on its equals alone.
        // Otherwise this side counts as absent, and other must be absent too.
        if (this.unknownFieldData != null && !this.unknownFieldData.isEmpty()) {
            return this.unknownFieldData.equals(other.unknownFieldData);
        }
        if (other.unknownFieldData == null) {
            return true;
        }
        // empty unknown-field data counts as absent
        return other.unknownFieldData.isEmpty();
    }

    @Override
    public final int hashCode() {
        // Seeds with the class name's hash plus 527, then each step adds one field's hash and
        // multiplies by 31, so the position of a field matters. Example: d = 1, e = 2 gives a term
        // of 33 times a power of 31, while d = 2, e = 1 gives 63 times that power. A null field
        // adds 0, the same as a Long of 0, so hashCode cannot tell an absent d from d = 0,
        // although equals can.
        int hashCode = (getClass().getName().hashCode() + 527) * 31;
        hashCode = (hashCode + (this.a == null ? 0 : this.a.hashCode())) * 31;
        hashCode = (hashCode + InternalNano.hashCode(this.b)) * 31;
        hashCode = (hashCode + InternalNano.hashCode(this.c)) * 31;
        hashCode = (hashCode + (this.d == null ? 0 : this.d.hashCode())) * 31;
        hashCode = (hashCode + (this.e == null ? 0 : this.e.hashCode())) * 31;
        hashCode = (hashCode + (this.f == null ? 0 : this.f.hashCode())) * 31;
        hashCode = (hashCode + (this.g == null ? 0 : this.g.hashCode())) * 31;
        hashCode = (hashCode + (this.h == null ? 0 : this.h.hashCode())) * 31;
        hashCode = (hashCode + (this.i == null ? 0 : this.i.hashCode())) * 31;
        hashCode = (hashCode + (this.j == null ? 0 : this.j.hashCode())) * 31;
        hashCode = (hashCode + (this.k == null ? 0 : this.k.hashCode())) * 31;
        hashCode = (hashCode + (this.l == null ? 0 : this.l.hashCode())) * 31;
        hashCode = (hashCode + (this.m == null ? 0 : this.m.hashCode())) * 31;
        hashCode = (hashCode + (this.n == null ? 0 : this.n.hashCode())) * 31;
        hashCode = (hashCode + (this.o == null ? 0 : this.o.hashCode())) * 31;
        hashCode = (hashCode + (this.p == null ? 0 : this.p.hashCode())) * 31;
        hashCode = (hashCode + (this.q == null ? 0 : this.q.hashCode())) * 31;
        hashCode = (hashCode + (this.r == null ? 0 : this.r.hashCode())) * 31;
        hashCode = (hashCode + (this.s == null ? 0 : this.s.hashCode())) * 31;
        hashCode = (hashCode + (this.t == null ? 0 : this.t.hashCode())) * 31;
        hashCode = (hashCode + (this.u == null ? 0 : this.u.hashCode())) * 31;
        hashCode = (hashCode + (this.v == null ? 0 : this.v.hashCode())) * 31;
        hashCode = (hashCode + (this.w == null ? 0 : this.w.hashCode())) * 31;
        hashCode = (hashCode + (this.x == null ? 0 : this.x.hashCode())) * 31;
        hashCode = (hashCode + (this.y == null ? 0 : this.y.hashCode())) * 31;
        hashCode = (hashCode + (this.z == null ? 0 : this.z.hashCode())) * 31;
        hashCode = (hashCode + InternalNano.hashCode(this.A)) * 31;
        hashCode = (hashCode + (this.B == null ? 0 : this.B.hashCode())) * 31;
        hashCode = (hashCode + (this.C == null ? 0 : this.C.hashCode())) * 31;
        hashCode = (hashCode + (this.K == null ? 0 : this.K.hashCode())) * 31;
        hashCode = (hashCode + (this.L == null ? 0 : this.L.hashCode())) * 31;
        hashCode = (hashCode + (this.D == null ? 0 : this.D.hashCode())) * 31;
        hashCode = (hashCode + (this.E == null ? 0 : this.E.hashCode())) * 31;
        hashCode = (hashCode + (this.F == null ? 0 : this.F.hashCode())) * 31;
        hashCode = (hashCode + (this.G == null ? 0 : this.G.hashCode())) * 31;
        // unknownFieldData is left out under the same condition that equals treats as absent, which
        // keeps hashCode consistent with equals.
        return hashCode + ((this.unknownFieldData == null || this.unknownFieldData.isEmpty()) ? 0 : this.unknownFieldData.hashCode());
    }
}
