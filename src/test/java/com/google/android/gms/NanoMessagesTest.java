/*
 * Checks the nano protobuf message classes by writing them with MessageNano.toByteArray and
 * reading them back with mergeFrom. Messages are either built field by field or parsed from
 * hand-written wire bytes. roundTrip then requires equality, equal hash codes and identical bytes
 * on the second write. The tests cover repeated longs in packed and unpacked form, nested message
 * arrays, an int field given a value outside its range, and unknown fields kept through a read and
 * a write.
 */
package com.google.android.gms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.google.android.gms.b.gw;
import com.google.android.gms.b.gx;
import com.google.android.gms.b.ha;
import com.google.android.gms.b.hb;
import com.google.android.gms.b.hc;
import com.google.android.gms.clientservices.BatchEntry;
import com.google.android.gms.clientservices.ExtraEntry;
import com.google.android.gms.clientservices.FlagEntry;
import com.google.android.gms.clientservices.ItemEntry;
import com.google.android.gms.clientservices.Measurement;
import com.google.android.gms.clientservices.PropertyEntry;
import com.google.protobuf.nano.MessageNano;

import org.junit.Test;

import java.util.Arrays;

public class NanoMessagesTest {

    /**
     * The int-to-byte cast keeps the low eight bits, so values from 128 to 255 can be written as
     * plain ints.
     */
    private static byte[] bytes(int... values) {
        byte[] data = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            data[i] = (byte) values[i];
        }
        return data;
    }

    /**
     * Reads the bytes into the given new message and returns it with its own type, so a test names
     * the type only once.
     */
    private static <T extends MessageNano> T parse(T fresh, int... values) throws Exception {
        return MessageNano.mergeFrom(fresh, bytes(values));
    }

    /** Writes message, reads it into fresh, and checks both match, down to the bytes. */
    private static <T extends MessageNano> T roundTrip(T message, T fresh) throws Exception {
        byte[] bytes = MessageNano.toByteArray(message);
        T back = MessageNano.mergeFrom(fresh, bytes);
        assertEquals(message, back);
        assertEquals(message.hashCode(), back.hashCode());
        // Comparing the second write with the first catches a difference in what is written that
        // equals and hashCode would not see.
        assertArrayEquals(bytes, MessageNano.toByteArray(back));
        return back;
    }

    private static hb longs(long[] a, long[] b) {
        hb message = new hb();
        message.a = a;
        message.b = b;
        return message;
    }

    @Test
    public void measurementRoundTrips() throws Exception {
        Measurement m = new Measurement();
        m.kind = 3;
        // 1L << 40 needs a multi-byte value and -2 a negative one, so both ends of the long
        // encoding are read back.
        m.samples = longs(new long[] {1, -2, 1L << 40}, new long[] {7});
        // An empty array in one field must survive next to a filled one.
        m.markers = longs(new long[0], new long[] {5, 6});
        m.enabled = true;
        Measurement back = roundTrip(m, new Measurement());
        assertArrayEquals(new long[] {1, -2, 1L << 40}, back.samples.a);
    }

    @Test
    public void longArraysReadPackedAndUnpacked() throws Exception {
        // field 1 packed (1, 150, 3), field 2 packed (2), then field 1 unpacked (5)
        hb packed = parse(new hb(), 0x0a, 4, 1, 0x96, 1, 3, 0x12, 1, 2, 0x08, 5);
        // The unpacked 5 is appended after the packed values of the same field, in the order the
        // bytes give them.
        assertArrayEquals(new long[] {1, 150, 3, 5}, packed.a);
        assertArrayEquals(new long[] {2}, packed.b);
        roundTrip(packed, new hb());
    }

    @Test
    public void batchEntryRoundTrips() throws Exception {
        BatchEntry batch = new BatchEntry();
        batch.timestamp = 1_500_000_000_000L;
        batch.name = "batch";
        ItemEntry first = new ItemEntry();
        first.key = "k1";
        first.value = "v1";
        ItemEntry second = new ItemEntry();
        // second gets no value. Equality after the round trip shows an unset field stays unset.
        second.key = "k2";
        batch.items = new ItemEntry[] {first, second};
        FlagEntry flag = new FlagEntry();
        flag.name = "f";
        flag.enabled = true;
        flag.active = false;
        batch.flags = new FlagEntry[] {flag};
        // Each ExtraEntry is built from raw bytes with one field set, one a number and one a
        // one-character string. The two must still differ after the round trip.
        batch.extras = new ExtraEntry[] {parse(new ExtraEntry(), 0x08, 42), parse(new ExtraEntry(), 0x12, 1, 'x')};
        BatchEntry back = roundTrip(batch, new BatchEntry());
        assertEquals("k2", back.items[1].key);
        assertEquals(2, back.extras.length);
        assertNotEquals(back.extras[0], back.extras[1]);
    }

    @Test
    public void propertyEntryKeepsOutOfRangeTypeAsUnknown() throws Exception {
        PropertyEntry entry = new PropertyEntry();
        // The test treats 9 as out of range and 6, below, as in range.
        entry.type = 9;
        entry.name = "n";
        entry.enabled = false;
        entry.values = new String[] {"a", "b"};
        PropertyEntry back = MessageNano.mergeFrom(new PropertyEntry(), MessageNano.toByteArray(entry));
        // The out-of-range value is not put in type. Yet roundTrip still passes, because the
        // message keeps the value and writes it out again.
        assertNull(back.type);
        assertArrayEquals(new String[] {"a", "b"}, back.values);
        roundTrip(back, new PropertyEntry());
        byte[] written = MessageNano.toByteArray(back);
        // the out-of-range value is written back, after the known fields
        assertArrayEquals(bytes(0x08, 9), Arrays.copyOfRange(written, written.length - 2, written.length));
        entry.type = 6;
        // An in-range value is read back into type as an Integer.
        assertEquals(Integer.valueOf(6), roundTrip(entry, new PropertyEntry()).type);
    }

    @Test
    public void haRoundTripsNestedAndScalarFields() throws Exception {
        // Sets scalar, string, boolean and nested-array fields together, including Long.MAX_VALUE,
        // to show each survives with the others present.
        ha message = new ha();
        message.a = 1;
        message.b = new gx[] {parse(new gx(), 0x08, 7)};
        message.c = new hc[] {parse(new hc(), 0x12, 2, 'h', 'i'), new hc()};
        message.A = new gw[] {parse(new gw(), 0x0d, 1, 2, 3, 4)};
        message.d = -4L;
        message.h = 7L;
        message.g = 26L;
        message.i = "eight";
        message.m = 12;
        message.t = true;
        message.z = false;
        message.E = Long.MAX_VALUE;
        message.G = "last";
        ha back = roundTrip(message, new ha());
        assertEquals(Long.valueOf(7), back.h);
        assertEquals(Long.valueOf(26), back.g);
        // The empty hc in c is still written and read back as its own element.
        assertEquals(2, back.c.length);
        // The nested gx, parsed from two bytes, writes out exactly the same two bytes.
        assertArrayEquals(bytes(0x08, 7), MessageNano.toByteArray(back.b[0]));
    }

    @Test
    public void unknownFieldsAreKeptAndWrittenBack() throws Exception {
        // FlagEntry: name "x", then unknown field 9 (varint 300) and field 10 (fixed32)
        byte[] flagBytes = bytes(0x0a, 1, 'x', 0x48, 0xac, 0x02, 0x55, 1, 0, 0, 0);
        FlagEntry flag = MessageNano.mergeFrom(new FlagEntry(), flagBytes);
        assertEquals("x", flag.name);
        FlagEntry known = new FlagEntry();
        known.name = "x";
        // The unknown fields take part in equals, so the parsed flag differs from one built with
        // only the name.
        assertNotEquals(known, flag);
        // The output repeats the input byte for byte, unknown fields included and in their order.
        assertArrayEquals(flagBytes, MessageNano.toByteArray(flag));
        // ha: private field 32 (varint 5), then field 15, which ha leaves unused
        byte[] haBytes = bytes(0x80, 0x02, 5, 0x7a, 2, 'u', 'n');
        ha message = MessageNano.mergeFrom(new ha(), haBytes);
        // A message holding only unknown fields still differs from an empty ha and writes the same
        // bytes back.
        assertNotEquals(new ha(), message);
        assertArrayEquals(haBytes, MessageNano.toByteArray(message));
    }
}
