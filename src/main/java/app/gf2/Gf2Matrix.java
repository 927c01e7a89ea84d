package app.gf2;

import app.util.Hashes;

/**
 * This class implements matrices over GF(2) whose elements are represented by
 * the bits of integers.
 */
public class Gf2Matrix extends AbstractGf2Matrix {
    /**
     * Number of ints needed to store one row of this matrix.
     */
    private int wordsPerRow;

    /**
     * The matrix
     */
    private int[][] rows;

    /**
     * Creates a matrix from the given rows.
     * 
     * @param numColumns
     *            The number of columns of the matrix.
     * @param  row
     *            The matrix represented by an integer array in row-major order.
     */
    public Gf2Matrix(int numColumns, int[][] row) {
        // Zero rows is not allowed: row[0] is read before anything else is checked.
        super();
        wordsPerRow = row[0].length;
        // The row width must be exactly ceil(numColumns / 32) words; for example, 40 columns need
        // 2 ints.
        if (wordsPerRow != (numColumns + 31 >> 5)) {
            throw new ArithmeticException(
                    "Int array does not match given number of columns.");
        }
        this.numColumns = numColumns;
        numRows = row.length;
        // clear unused columns in each row
        int bitsInLastArrayElem = numColumns & 0x1f;
        int bitMask;
        if (bitsInLastArrayElem == 0) {
            bitMask = 0xffffffff;
        } else {
            bitMask = (1 << bitsInLastArrayElem) - 1;
        }
        // This masks the caller's arrays in place and keeps them as the matrix storage without
        // copying.
        for (int i = 0; i < numRows; i++) {
            row[i][wordsPerRow - 1] &= bitMask;
        }
        rows = row;
    }

    /**
     * Returns this <tt>Gf2Matrix</tt> as a byte array.
     * <p>
     * The encoded matrix has the format
     * <tt>&lt;int32: number of rows&gt;&lt;int32: number of
     * columns&gt;&lt;rows ...&gt;</tt>. A row uses
     * <code>(number of columns + 7) >>> 3</code> many bytes in the
     * array.
     * 
     * @return The byte array encoding of this <tt>Gf2Matrix</tt>.
     */
    public byte[] toBytes() {
        // For example, 40 columns take 5 bytes per row: 4 for the full word and 1 for the
        // remaining 8 bits.
        int n = (numColumns + 7) >>> 3; // bytes per row
        byte[] res = new byte[8 + (n * numRows)];
        ByteUtils.intToBigEndian(numRows, res, 0);
        ByteUtils.intToBigEndian(numColumns, res, 4);
        int offset = 8;
        // Full words are written big-endian, but the partial last word is written low byte first.
        // The byte-array constructor reads both parts the same way.
        int fullColumns = numColumns >>> 5;
        int columnsInLastElement = numColumns & 0x1f;
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < fullColumns; j++) {
                ByteUtils.intToBigEndian(rows[i][j], res, offset);
                offset += 4;
            }
            for (int j = 0; j < columnsInLastElement; j += 8) {
                res[offset++] = (byte) ((rows[i][fullColumns] >>> j) & 0xff);
            }
        }
        return res;
    }

    /**
     * Returns true if <tt>obj</tt> is a <tt>Gf2Matrix</tt> with the same entries
     * as this <tt>Gf2Matrix</tt>.
     * 
     * @param obj
     *            An object.
     * @return true if <tt>obj</tt> is a <tt>Gf2Matrix</tt> with the same entries
     *         as this <tt>Gf2Matrix</tt>.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Gf2Matrix)) {
            return false;
        }
        Gf2Matrix otherMatrix = (Gf2Matrix) obj;
        // wordsPerRow follows from numColumns, so this check only matters if the two ever
        // disagree.
        if ((numRows != otherMatrix.numRows)
                || (numColumns != otherMatrix.numColumns)
                || (wordsPerRow != otherMatrix.wordsPerRow)) {
            return false;
        }
        for (int i = 0; i < numRows; i++) {
            if (!(IntUtils.equals(rows[i], otherMatrix.rows[i]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the hash code of this <tt>Gf2Matrix</tt>.
     * 
     * @return The hash code of this <tt>Gf2Matrix</tt>.
     */
    @Override
    public int hashCode() {
        // This combines the same fields that equals compares, so equal matrices hash alike.
        int hash = 31 * numRows + numColumns;
        hash *= 31;
        hash += wordsPerRow;
        for (int i = 0; i < numRows; i++) {
            hash *= 31;
            hash += Hashes.hashCode(rows[i]);
        }
        return hash;
    }

    /**
     * Returns a human readable form of this <tt>Gf2Matrix</tt>: one line per
     * row, prefixed with the row index, with the bits of each full int word
     * followed by a space and then the bits of the last, partly used word.
     * 
     * @return The human readable form of this <tt>Gf2Matrix</tt>.
     */
    @Override
    public String toString() {
        // When the column count is a multiple of 32, every word counts as full and the tail loop
        // prints nothing.
        int bitsInLastArrayElem = numColumns & 0x1f;
        int rowsWithoutLastRow;
        if (bitsInLastArrayElem == 0) {
            rowsWithoutLastRow = wordsPerRow;
        } else {
            rowsWithoutLastRow = wordsPerRow - 1;
        }

        StringBuffer sb = new StringBuffer();
        int i, j, k;
        for (i = 0; i < numRows; i++) {
            sb.append(i + ": ");
            for (j = 0; j < rowsWithoutLastRow; j++) {
                int w = rows[i][j];
                // Bits are printed least significant first, so column order reads left to right.
                for (k = 0; k < 32; k++) {
                    if (((w >>> k) & 0x01) == 0) {
                        sb.append('0');
                    } else {
                        sb.append('1');
                    }
                }
                sb.append(' ');
            }
            int w = rows[i][wordsPerRow - 1];
            for (k = 0; k < bitsInLastArrayElem; k++) {
                if (((w >>> k) & 0x01) == 0) {
                    sb.append('0');
                } else {
                    sb.append('1');
                }
            }
            sb.append('\n');
        }
        return sb.toString();

    }

    /**
     * Copy constructor. Creates a deep copy of the given <tt>Gf2Matrix</tt>.
     * 
     * @param other
     *            The <tt>GF2Matrix</tt> to create a copy of.
     */
    public Gf2Matrix(Gf2Matrix other) {
        this.numColumns = other.getNumColumns();
        this.numRows = other.getNumRows();
        this.wordsPerRow = other.wordsPerRow;
        this.rows = new int[other.rows.length][];
        for (int i = 0; i < this.rows.length; i++) {
            // Each row is cloned so the copy shares no arrays with the source.
            this.rows[i] = IntUtils.clone(other.rows[i]);
        }
    }

    /**
     * Reconstructs a <tt>Gf2Matrix</tt> from a byte array
     * 
     * @param enc
     *            The byte array encoding of a matrix. It is assumed to have the
     *            format produced by {@link Gf2Matrix#toBytes()}.
     * @throws ArithmeticException
     *             if the given encoding does not contain a <tt>Gf2Matrix</tt>.
     * @see Gf2Matrix#toBytes()
     */
    public Gf2Matrix(byte[] enc) {
        super();
        // At least 8 header bytes plus one data byte are required.
        if (enc.length < 9) {
            throw new ArithmeticException(
                    "given array is not an encoded matrix over GF(2)");
        }
        int offset = 0;
        numRows = ByteUtils.bigEndianToInt(enc, offset);
        offset += 4;
        numColumns = ByteUtils.bigEndianToInt(enc, offset);
        offset += 4;
        int n = (numColumns + 7) >>> 3; // bytes per row
        // A non-positive row count or a size mismatch is rejected before any row arrays are
        // allocated.
        if ((numRows <= 0) || (n * numRows != enc.length - offset)) {
            throw new ArithmeticException(
                    "given array is not an encoded matrix over GF(2)");
        }
        wordsPerRow = (numColumns + 31) >>> 5;
        rows = new int[numRows][wordsPerRow];
        int fullColumns = numColumns >> 5;// (number of columns) / 32
        int columnsInLastElement = numColumns & 0x1f; // (number of columns) %
                                                      // 32
        for (int i = 0; i < numRows; i++) {
            for (int j = 0; j < fullColumns; j++) {
                rows[i][j] = ByteUtils.bigEndianToInt(enc, offset);
                offset += 4;
            }
            for (int count = 0; count < columnsInLastElement; count += 8) {
                // The row starts zeroed, so XOR has the same effect as OR here. Each byte fills
                // the next 8 bits, starting from bit 0.
                rows[i][fullColumns] ^= (enc[offset++] & 0xff) << count;
            }
        }
    }
}
