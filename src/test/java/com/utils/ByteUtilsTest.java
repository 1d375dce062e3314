package com.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The struct layout the SDK buffers rely on: fields by st_ key (numbers by value), little-endian,
 * arrays and nested structs inline; and the C strings in byte fields.
 */
public class ByteUtilsTest {

    public static class Time {
        public int st_0_year;
        public byte st_1_month;
    }

    public static class Record {
        public int st_10_size;
        public short st_2_channel;
        public byte[] st_0_name = new byte[4];
        public Time[] st_3_times = {new Time(), new Time()};
        public int notInLayout = 7;
    }

    @Test
    public void structLayoutAndRoundTrip() {
        Record r = new Record();
        ByteUtils.copyStringToBytes(r.st_0_name, "ab");
        r.st_2_channel = 0x0102;
        r.st_3_times[1].st_0_year = 2024;
        r.st_3_times[1].st_1_month = 5;
        r.st_10_size = 0x01020304;

        byte[] bytes = ByteUtils.structToBytes(r);

        assertEquals(4 + 2 + 5 * 2 + 4, ByteUtils.sizeOf(r));
        assertArrayEquals(new byte[]{'a', 'b', 0, 0, 2, 1, 0, 0, 0, 0, 0, (byte) 0xE8, 7, 0, 0, 5, 4, 3, 2, 1}, bytes);

        Record[] back = {new Record(), new Record()};
        byte[] two = new byte[bytes.length * 2];
        System.arraycopy(bytes, 0, two, bytes.length, bytes.length);
        ByteUtils.bytesToStruct(back, two);
        assertEquals("ab", ByteUtils.bytesToString(back[1].st_0_name));
        assertEquals(2024, back[1].st_3_times[1].st_0_year);
        assertEquals(5, back[1].st_3_times[1].st_1_month);
        assertEquals(0x01020304, back[1].st_10_size);
        assertEquals(0, back[0].st_10_size);
    }

    @Test
    public void cStrings() {
        byte[] field = {'o', 'l', 'd', 'x'};
        ByteUtils.copyStringToBytes(field, "n");
        assertArrayEquals(new byte[]{'n', 0, 0, 0}, field);
        ByteUtils.copyStringToBytes(field, "toolong");
        assertEquals("tool", ByteUtils.bytesToString(field));

        byte[] data = "{\"a\":1}\0{\"b\":2}\0".getBytes();
        int[] next = {0};
        assertEquals("{\"a\":1}", ByteUtils.readString(data, 0, next));
        assertEquals("{\"b\":2}", ByteUtils.readString(data, next[0], next));
        assertEquals(data.length, next[0]);
        assertEquals("", ByteUtils.bytesToString(null));
    }
}
