package util.uuid;

import text.HexDigits;

/**
 * Writes values to a byte array.
 */
abstract class LongWriter extends ByteWriter {

    /**
     * Writes the bytes of value from startIndex (inclusive) to endIndex (exclusive), counted from
     * the most significant byte, as pairs of hex digits to dst starting at dstOffset.
     */
    public static final void writeShorts(long value, byte[] dst, int dstOffset, int startIndex, int endIndex) {
        int i = dstOffset;

        // index counts bytes from the least significant end: startIndex 2 and endIndex 8 give
        // index 5 down to 0, which is six bytes and 12 characters.
        for (int index = 7 - startIndex; index >= 8 - endIndex; index--) {
            // The 0xff mask keeps the octet in 0–255 even after an arithmetic shift of a negative
            // value, so the table index is never negative.
            int octet = (int) (value >> (index * 8) & 0xffL);
            // each entry holds both hex characters of a byte, the first one in the upper 8 bits
            int hex = HexDigits.pairTable()[octet];

            // Writes 2 × (endIndex − startIndex) bytes; dst must have room from dstOffset.
            dst[i++] = (byte) (hex >> 8);
            dst[i++] = (byte) hex;
        }
    }
}
