package com.utils;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Converts the SDK's structs to and from the byte buffers the SDK calls take and return, and
 * reads C strings (NUL-terminated) out of byte fields.
 * <p>
 * A struct is a plain object whose public instance fields named {@code st_<key>_<name>} make up
 * its layout. Fields are laid out by key: numeric keys by value, then letter keys in alphabetical
 * order ({@code st_0_.. st_14_}, {@code st_a_.. st_z_}). Each field is written little-endian with
 * no padding: byte/boolean 1, short/char 2, int/float 4, long/double 8 bytes; an array is its
 * elements one after another (so its length is fixed by the array the struct allocates); a
 * nested struct is its own fields in place. Other fields are not part of the layout.
 */
public class ByteUtils {

    private static final String DEFAULT_CHARSET = "UTF-8";

    private static final Map<Class<?>, Field[]> LAYOUTS = new ConcurrentHashMap<>();

    /**
     * The text up to the first NUL byte (or the whole array), decoded as UTF-8. Null gives "".
     */
    public static String bytesToString(byte[] data) {
        return bytesToString(data, DEFAULT_CHARSET);
    }

    public static String bytesToString(byte[] data, String charset) {
        if (data == null) {
            return "";
        }
        return decode(data, 0, cStringLength(data, 0), charset);
    }

    /**
     * Reads the NUL-terminated string that starts at offset, for buffers that hold several
     * strings back to back. next[0] receives the offset just past its terminator.
     */
    public static String readString(byte[] data, int offset, int[] next) {
        if (data == null || offset >= data.length) {
            if (next != null && next.length > 0) {
                next[0] = data == null ? offset : data.length;
            }
            return "";
        }
        int len = cStringLength(data, offset);
        if (next != null && next.length > 0) {
            next[0] = Math.min(offset + len + 1, data.length);
        }
        return decode(data, offset, len, DEFAULT_CHARSET);
    }

    /**
     * Writes the text into a fixed byte field as UTF-8; what does not fit is cut, the rest of the
     * field is cleared. A null text clears the field.
     */
    public static void copyStringToBytes(byte[] dst, String text) {
        copyStringToBytes(dst, text, DEFAULT_CHARSET);
    }

    public static void copyStringToBytes(byte[] dst, String text, String charset) {
        if (dst == null) {
            return;
        }
        byte[] src = new byte[0];
        if (text != null) {
            try {
                src = text.getBytes(charset);
            } catch (UnsupportedEncodingException e) {
                src = text.getBytes();
            }
        }
        copyBytes(dst, src);
    }

    /**
     * Copies src into the start of dst and clears the rest of dst. Returns the number of bytes
     * copied.
     */
    public static int copyBytes(byte[] dst, byte[] src) {
        if (dst == null) {
            return 0;
        }
        int n = src == null ? 0 : Math.min(src.length, dst.length);
        if (n > 0) {
            System.arraycopy(src, 0, dst, 0, n);
        }
        Arrays.fill(dst, n, dst.length, (byte) 0);
        return n;
    }

    /**
     * The struct (or array of structs) as the bytes the SDK reads.
     */
    public static byte[] structToBytes(Object struct) {
        ByteBuffer buffer = ByteBuffer.allocate(sizeOf(struct)).order(ByteOrder.LITTLE_ENDIAN);
        write(buffer, struct);
        return buffer.array();
    }

    /**
     * Fills the struct, or each element of an array of structs in turn, from data. Reading stops
     * where data ends; the fields after that keep their values.
     */
    public static void bytesToStruct(Object struct, byte[] data) {
        if (struct == null || data == null) {
            return;
        }
        ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
        read(buffer, struct);
    }

    /**
     * The number of bytes structToBytes gives for this struct.
     */
    public static int sizeOf(Object struct) {
        if (struct == null) {
            return 0;
        }
        Class<?> type = struct.getClass();
        if (type.isArray()) {
            Class<?> component = type.getComponentType();
            int length = Array.getLength(struct);
            if (component.isPrimitive()) {
                return length * primitiveSize(component);
            }
            int size = 0;
            for (int i = 0; i < length; i++) {
                size += sizeOf(element(struct, i));
            }
            return size;
        }
        if (isBoxed(type)) {
            return primitiveSize(unbox(type));
        }
        int size = 0;
        for (Field field : layout(type)) {
            size += fieldSize(field, struct);
        }
        return size;
    }

    private static int fieldSize(Field field, Object owner) {
        Class<?> type = field.getType();
        if (type.isPrimitive()) {
            return primitiveSize(type);
        }
        return sizeOf(fieldValue(field, owner));
    }

    private static void write(ByteBuffer buffer, Object value) {
        if (value == null) {
            return;
        }
        Class<?> type = value.getClass();
        if (type.isArray()) {
            int length = Array.getLength(value);
            if (type == byte[].class) {
                buffer.put((byte[]) value);
                return;
            }
            for (int i = 0; i < length; i++) {
                if (type.getComponentType().isPrimitive()) {
                    writePrimitive(buffer, type.getComponentType(), Array.get(value, i));
                } else {
                    write(buffer, element(value, i));
                }
            }
            return;
        }
        if (isBoxed(type)) {
            writePrimitive(buffer, unbox(type), value);
            return;
        }
        try {
            for (Field field : layout(type)) {
                if (field.getType().isPrimitive()) {
                    writePrimitive(buffer, field.getType(), field.get(value));
                } else {
                    write(buffer, fieldValue(field, value));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void read(ByteBuffer buffer, Object target) {
        if (target == null) {
            return;
        }
        Class<?> type = target.getClass();
        if (type.isArray()) {
            int length = Array.getLength(target);
            Class<?> component = type.getComponentType();
            if (type == byte[].class) {
                int n = Math.min(length, buffer.remaining());
                buffer.get((byte[]) target, 0, n);
                return;
            }
            for (int i = 0; i < length && buffer.hasRemaining(); i++) {
                if (component.isPrimitive()) {
                    if (buffer.remaining() < primitiveSize(component)) {
                        buffer.position(buffer.limit());
                        return;
                    }
                    Array.set(target, i, readPrimitive(buffer, component));
                } else {
                    read(buffer, element(target, i));
                }
            }
            return;
        }
        try {
            for (Field field : layout(type)) {
                if (!buffer.hasRemaining()) {
                    return;
                }
                Class<?> fieldType = field.getType();
                if (fieldType.isPrimitive()) {
                    if (buffer.remaining() < primitiveSize(fieldType)) {
                        buffer.position(buffer.limit());
                        return;
                    }
                    field.set(target, readPrimitive(buffer, fieldType));
                } else if (isBoxed(fieldType)) {
                    Class<?> primitive = unbox(fieldType);
                    if (buffer.remaining() < primitiveSize(primitive)) {
                        buffer.position(buffer.limit());
                        return;
                    }
                    field.set(target, readPrimitive(buffer, primitive));
                } else {
                    read(buffer, fieldValue(field, target));
                }
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The field's value; a null struct field (or array element) is created first, so that it
     * takes its place in the layout.
     */
    private static Object fieldValue(Field field, Object owner) {
        try {
            Object value = field.get(owner);
            if (value == null && !field.getType().isArray()) {
                value = field.getType().newInstance();
                field.set(owner, value);
            }
            return value;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("struct field " + field, e);
        }
    }

    private static Object element(Object array, int index) {
        Object value = Array.get(array, index);
        if (value == null && !array.getClass().getComponentType().isArray()) {
            try {
                value = array.getClass().getComponentType().newInstance();
                Array.set(array, index, value);
            } catch (IllegalAccessException | InstantiationException e) {
                throw new IllegalStateException("struct element " + index, e);
            }
        }
        return value;
    }

    private static Field[] layout(Class<?> type) {
        Field[] fields = LAYOUTS.get(type);
        if (fields != null) {
            return fields;
        }
        List<Field> list = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && field.getName().startsWith("st_")) {
                    field.setAccessible(true);
                    list.add(field);
                }
            }
        }
        fields = list.toArray(new Field[0]);
        Arrays.sort(fields, new Comparator<Field>() {
            @Override
            public int compare(Field a, Field b) {
                String ka = key(a.getName());
                String kb = key(b.getName());
                boolean na = isNumber(ka);
                boolean nb = isNumber(kb);
                if (na && nb) {
                    return Integer.compare(Integer.parseInt(ka), Integer.parseInt(kb));
                }
                if (na != nb) {
                    return na ? -1 : 1;
                }
                return ka.compareTo(kb);
            }
        });
        LAYOUTS.put(type, fields);
        return fields;
    }

    private static String key(String name) {
        int end = name.indexOf('_', 3);
        return end < 0 ? name.substring(3) : name.substring(3, end);
    }

    private static boolean isNumber(String key) {
        if (key.isEmpty()) {
            return false;
        }
        for (int i = 0; i < key.length(); i++) {
            if (!Character.isDigit(key.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static int cStringLength(byte[] data, int offset) {
        int end = offset;
        while (end < data.length && data[end] != 0) {
            end++;
        }
        return end - offset;
    }

    private static String decode(byte[] data, int offset, int length, String charset) {
        try {
            return new String(data, offset, length, charset);
        } catch (UnsupportedEncodingException e) {
            return new String(data, offset, length);
        }
    }

    private static boolean isBoxed(Class<?> type) {
        return type == Byte.class || type == Boolean.class || type == Short.class
                || type == Character.class || type == Integer.class || type == Float.class
                || type == Long.class || type == Double.class;
    }

    private static Class<?> unbox(Class<?> type) {
        if (type == Byte.class) return byte.class;
        if (type == Boolean.class) return boolean.class;
        if (type == Short.class) return short.class;
        if (type == Character.class) return char.class;
        if (type == Integer.class) return int.class;
        if (type == Float.class) return float.class;
        if (type == Long.class) return long.class;
        return double.class;
    }

    private static int primitiveSize(Class<?> type) {
        if (type == byte.class || type == boolean.class) return 1;
        if (type == short.class || type == char.class) return 2;
        if (type == int.class || type == float.class) return 4;
        return 8;
    }

    private static void writePrimitive(ByteBuffer buffer, Class<?> type, Object value) {
        if (type == byte.class) buffer.put((Byte) value);
        else if (type == boolean.class) buffer.put((byte) (((Boolean) value) ? 1 : 0));
        else if (type == short.class) buffer.putShort((Short) value);
        else if (type == char.class) buffer.putChar((Character) value);
        else if (type == int.class) buffer.putInt((Integer) value);
        else if (type == float.class) buffer.putFloat((Float) value);
        else if (type == long.class) buffer.putLong((Long) value);
        else buffer.putDouble((Double) value);
    }

    private static Object readPrimitive(ByteBuffer buffer, Class<?> type) {
        if (type == byte.class) return buffer.get();
        if (type == boolean.class) return buffer.get() != 0;
        if (type == short.class) return buffer.getShort();
        if (type == char.class) return buffer.getChar();
        if (type == int.class) return buffer.getInt();
        if (type == float.class) return buffer.getFloat();
        if (type == long.class) return buffer.getLong();
        return buffer.getDouble();
    }
}
