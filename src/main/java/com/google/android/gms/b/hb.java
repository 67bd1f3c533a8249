package com.google.android.gms.b;

/**
 * Two repeated long fields, a as field 1 and b as field 2. Each accepts both one value per tag and
 * packed encoding on input.
 */
public final class hb extends ig<hb> {
    public long[] b;
    public long[] a;

    public hb() {
        this.a = ip.b;
        this.b = ip.b;
        this.H = null;
        this.I = -1;
    }

    @Override
    public final im a(id protoReader) {
        while (true) {
            int tag = protoReader.a();
            switch (tag) {
                case 0:
                    break;
                // Tag 8 is field 1 as a varint (1*8+0) and tag 10 is field 1 length-delimited
                // (1*8+2), the packed form. Both append to a, and tags 16 and 18 do the same for
                // b.
                case 8: {
                    int count = ip.a(protoReader, 8);
                    int length = this.a == null ? 0 : this.a.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.a, 0, values, 0, length);
                    }
                    while (length < values.length - 1) {
                        values[length] = protoReader.g();
                        protoReader.a();
                        length++;
                    }
                    values[length] = protoReader.g();
                    this.a = values;
                    continue;
                }
                case 10: {
                    // packed encoding: count the values first, then rewind and read them
                    int limit = protoReader.c(protoReader.f());
                    int position = protoReader.k();
                    int count = 0;
                    // The counting pass and the reading pass must decode the same values, or the
                    // slot count is wrong. For example, a packed run of 3 onto 2 existing values
                    // gives 5 slots.
                    while (protoReader.j() > 0) {
                        protoReader.g();
                        count++;
                    }
                    protoReader.e(position);
                    int length = this.a == null ? 0 : this.a.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.a, 0, values, 0, length);
                    }
                    // Unlike the unpacked case, every slot is filled inside this loop, because no
                    // tag sits between values within the run. An empty run leaves the length
                    // unchanged.
                    while (length < values.length) {
                        values[length] = protoReader.g();
                        length++;
                    }
                    this.a = values;
                    protoReader.d(limit);
                    continue;
                }
                case 16: {
                    int count = ip.a(protoReader, 16);
                    int length = this.b == null ? 0 : this.b.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, values, 0, length);
                    }
                    while (length < values.length - 1) {
                        values[length] = protoReader.g();
                        protoReader.a();
                        length++;
                    }
                    values[length] = protoReader.g();
                    this.b = values;
                    continue;
                }
                case 18: {
                    int limit = protoReader.c(protoReader.f());
                    int position = protoReader.k();
                    int count = 0;
                    while (protoReader.j() > 0) {
                        protoReader.g();
                        count++;
                    }
                    protoReader.e(position);
                    int length = this.b == null ? 0 : this.b.length;
                    long[] values = new long[(count + length)];
                    if (length != 0) {
                        System.arraycopy(this.b, 0, values, 0, length);
                    }
                    while (length < values.length) {
                        values[length] = protoReader.g();
                        length++;
                    }
                    this.b = values;
                    protoReader.d(limit);
                    continue;
                }
                default:
                    if (super.a(protoReader, tag)) {
                        continue;
                    }
                    break;
            }
            return this;
        }
    }

    @Override
    public final void a(ie protoWriter) throws if_ {
        // Output always uses one tag per value, never the packed form, whichever form was read.
        if (this.a != null && this.a.length > 0) {
            for (int i = 0; i < this.a.length; i++) {
                protoWriter.a(1, this.a[i]);
            }
        }
        if (this.b != null && this.b.length > 0) {
            for (int i = 0; i < this.b.length; i++) {
                protoWriter.a(2, this.b[i]);
            }
        }
        super.a(protoWriter);
    }

    @Override
    protected final int b() {
        int size = super.b();
        // Tags 8 and 16 are both below 128, so each fits in one byte. That is why each element
        // adds one byte on top of its value size.
        if (this.a != null && this.a.length > 0) {
            int total = 0;
            for (long value : this.a) {
                total += ie.a(value);
            }
            // one tag byte per value
            size = (total + size) + (this.a.length * 1);
        }
        if (this.b == null || this.b.length <= 0) {
            return size;
        }
        int total = 0;
        for (long value : this.b) {
            total += ie.a(value);
        }
        return (size + total) + (this.b.length * 1);
    }

    @Override
    public final boolean equals(Object obj) {
        boolean result = true;
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof hb)) {
            result = false;
        } else {
            hb other = (hb) obj;
            if (!ik.a(this.a, other.a)) {
                result = false;
            } else if (!ik.a(this.b, other.b)) {
                result = false;
            } else if (this.H == null || this.H.b()) {
                if (other.H != null && !other.H.b()) {
                    result = false;
                }
            } else if (!this.H.equals(other.H)) {
                result = false;
            }
        }
        return result;
    }

    @Override
    public final int hashCode() {
        int i = 0;
        int hashCode = ((((((getClass().getName().hashCode() + 527) * 31) + ik.a(this.a)) * 31) + ik.a(this.b)) * 31);
        if (!(this.H == null || this.H.b())) {
            i = this.H.hashCode();
        }
        return hashCode + i;
    }
}
