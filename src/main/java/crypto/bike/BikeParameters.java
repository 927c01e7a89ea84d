/*
 * Holds sizes derived from one BIKE parameter set, all computed once in the constructor, plus a
 * DegreeTable built for r.
 */
package crypto.bike;

class BikeParameters {
    private int size;
    private int byteLength;
    private int doubleByteLength;
    private int weight;
    private int halfWeight;
    private int errors;
    private int wordCount;
    private int codeLen;
    private int modulus;
    private final DegreeTable table;

    public BikeParameters(int r, int w, int t, int size, int divisor, int modulus) {
        this.size = r;
        this.weight = w;
        this.errors = t;
        this.codeLen = divisor;
        this.modulus = modulus;
        this.halfWeight = w / 2;
        this.wordCount = size / 8;
        // Bytes needed for r bits, rounded up: r = 12323 gives (12323 + 7) >>> 3 = 1541.
        this.byteLength = (r + 7) >>> 3;
        // The same rounding for 2r bits: r = 12323 gives 24653 >>> 3 = 3081.
        this.doubleByteLength = (r * 2 + 7) >>> 3;
        // Throws IllegalArgumentException unless r is odd and below 65536.
        this.table = new DegreeTable(r);
    }
}
