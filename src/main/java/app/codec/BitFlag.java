/*
 * Four constants each store one less than their given power of two, read by getShift.
 */
package app.codec;

public enum BitFlag {
    ONE((byte) 1),
    TWO((byte) 2),
    FOUR((byte) 4),
    EIGHT((byte) 8);

    private final byte shift;

    BitFlag(byte value) {
        this.shift = (byte) (value - 1);
    }

    public byte getShift() {
        return this.shift;
    }
}
