/*
 * Immutable 128-bit value stored as two longs, ordered most significant half first and printed in
 * the 8-4-4-4-12 hex form. formatUuid fills a 36-byte buffer with hex pairs from ByteWriter and
 * dashes at fixed indexes, then decodes it to a String, which toString returns.
 */
package util.uuid;

import java.io.Serializable;

import numbers.UnsignedLong;

import text.ByteStrings;

/**
 * A 128-bit UUID, formatted as 8-4-4-4-12 hex digits.
 */
public final class Uuid implements Comparable, Serializable {
    public static final Companion Companion = new Companion();
    private static final Uuid NIL = new Uuid(0L, 0L);
    private final long mostSignificantBits;
    private final long leastSignificantBits;

    private Uuid(long mostSignificantBits, long leastSignificantBits) {
        this.mostSignificantBits = mostSignificantBits;
        this.leastSignificantBits = leastSignificantBits;
    }

    /**
     * Compares both halves as unsigned values, the most significant one first.
     */
    public int compareTo(Uuid other) {
        long mostSignificantBits = this.mostSignificantBits;
        if (mostSignificantBits != other.mostSignificantBits) {
            return Long.compareUnsigned(UnsignedLong.of(mostSignificantBits), UnsignedLong.of(other.mostSignificantBits));
        }
        return Long.compareUnsigned(UnsignedLong.of(leastSignificantBits), UnsignedLong.of(other.leastSignificantBits));
    }

    /**
     * Returns the hex representation with dashes, e.g. {@code 00000000-0000-0000-0000-000000000000}.
     */
    public final String formatUuid() {
        // 36 characters: 32 hex digits plus 4 dashes at indexes 8, 13, 18 and 23.
        byte[] resultBytes = new byte[36];
        // Bytes 0 to 3 of the high half become characters 0 to 7; bytes 4 and 5 then fill 9 to 12,
        // and bytes 6 and 7 fill 14 to 17.
        ByteWriter.writeBytes(mostSignificantBits, resultBytes, 0, 0, 4);
        resultBytes[8] = '-';
        ByteWriter.writeBytes(mostSignificantBits, resultBytes, 9, 4, 6);
        resultBytes[13] = '-';
        ByteWriter.writeBytes(mostSignificantBits, resultBytes, 14, 6, 8);
        resultBytes[18] = '-';
        // Bytes 0 and 1 of the low half fill 19 to 22, and bytes 2 to 7 fill the last 12
        // characters, 24 to 35.
        ByteWriter.writeBytes(leastSignificantBits, resultBytes, 19, 0, 2);
        resultBytes[23] = '-';
        ByteWriter.writeBytes(leastSignificantBits, resultBytes, 24, 2, 8);
        return ByteStrings.decode(resultBytes);
    }

    @Override
    public int compareTo(Object o) {
        // Casts without a check, so comparing with a non-Uuid throws ClassCastException.
        return compareTo((Uuid) o);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Uuid)) {
            return false;
        }
        long mostSignificantBits = this.mostSignificantBits;
        Uuid uuid = (Uuid) other;
        // Both halves must match; instanceof is false for null, so equals(null) returns false.
        return mostSignificantBits == uuid.mostSignificantBits && leastSignificantBits == uuid.leastSignificantBits;
    }

    @Override
    public int hashCode() {
        // XOR of the halves folded to an int; equal values give equal hashes, and both halves 1
        // hash to 0.
        return Long.hashCode(mostSignificantBits ^ leastSignificantBits);
    }

    @Override
    public String toString() {
        return formatUuid();
    }

    public static final class Companion {
        private Companion() {}
    }
}
