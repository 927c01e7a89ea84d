package util.uuid;

/**
 * Writes values to a byte array.
 */
abstract class ByteWriter {

    /**
     * Writes the bytes of value from startIndex (inclusive) to endIndex (exclusive), counted from
     * the most significant byte, as pairs of hex digits to dst starting at dstOffset.
     */
    public static final void writeBytes(long value, byte[] dst, int dstOffset, int startIndex, int endIndex) {
        // startIndex 0 is the most significant byte, so (0, 4) writes 8 characters.
        LongWriter.writeShorts(value, dst, dstOffset, startIndex, endIndex);
    }
}
