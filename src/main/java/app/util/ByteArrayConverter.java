/*
 * Reads float, int or short values out of a byte array by wrapping it in a ByteBuffer, moving to a
 * byte offset, applying a byte order and copying through a typed view. Overloads without an order
 * use the shared static order, which is little-endian until setByteOrder replaces it, so a change
 * there affects every later call that omits the order.
 */
package app.util;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ByteArrayConverter {

    private static ByteOrder byteOrder = ByteOrder.LITTLE_ENDIAN;

    public static float[] toFloatArray(byte[] array) {
        // Whole-array overloads take length / 4 elements, so trailing bytes are dropped: a 10-byte
        // array yields 2 floats.
        return toFloatArray(array, 0, array.length / 4);
    }

    public static float[] toFloatArray(byte[] array, int offet, int len) {
        return toFloatArray(array, offet, len, byteOrder);
    }

    /**
     * offet counts bytes and len counts elements; reading len floats needs offet + 4 * len bytes,
     * otherwise the bulk get throws BufferUnderflowException.
     */
    public static float[] toFloatArray(byte[] array, int offet, int len, ByteOrder byteOrder) {
        float[] output = new float[len];
        ((ByteBuffer) ((Buffer) ByteBuffer.wrap(array)).position(offet)).order(byteOrder).asFloatBuffer()
                .get(output, 0, len);
        return output;
    }

    public static float[] toFloatArray(byte[] array, ByteOrder byteOrder) {
        return toFloatArray(array, 0, array.length / 4, byteOrder);
    }

    public static int[] toIntArray(byte[] array) {
        return toIntArray(array, 0, array.length / 4);
    }

    public static int[] toIntArray(byte[] array, int offet, int len) {
        return toIntArray(array, offet, len, byteOrder);
    }

    private static int[] toIntArray(byte[] array, int offet, int len, ByteOrder byteOrder) {
        int[] output = new int[len];
        ((ByteBuffer) ((Buffer) ByteBuffer.wrap(array)).position(offet)).order(byteOrder).asIntBuffer()
                .get(output, 0, len);
        return output;
    }

    public static int[] toIntArray(byte[] array, ByteOrder byteOrder) {
        return toIntArray(array, 0, array.length / 4, byteOrder);
    }

    public static short[] toShortArray(byte[] array) {
        // Two bytes per short, so an odd-length array loses its last byte.
        return toShortArray(array, 0, array.length / 2);
    }

    public static short[] toShortArray(byte[] array, int offset, int len) {
        return toShortArray(array, offset, len, byteOrder);
    }

    public static short[] toShortArray(byte[] array, int offet, int len, ByteOrder byteOrder) {
        short[] output = new short[len];
        ((ByteBuffer) ((Buffer) ByteBuffer.wrap(array)).position(offet)).order(byteOrder).asShortBuffer()
                .get(output, 0, len);
        return output;
    }

    public static short[] toShortArray(byte[] array, ByteOrder byteOrder) {
        return toShortArray(array, 0, array.length / 2, byteOrder);
    }

    public static void setByteOrder(ByteOrder byteOrder) {
        ByteArrayConverter.byteOrder = byteOrder;
    }
}
