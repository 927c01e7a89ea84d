/*
 * Named BIKE parameter sets, each exposed as a constant whose private constructor also builds the
 * matching BikeParameters.
 */
package crypto.bike;

import params.ParameterSpec;

public class BikeSpec implements ParameterSpec {
    private final int keySize;
    private String name;
    private int code;
    private int dim;
    private int weight;
    private int block;
    private int errorWeight;
    private int hashes;
    private BikeParameters params;

    /**
     * Argument order is name, code, dim, weight, block, errorWeight, hashes, keySize; all three
     * codes are odd and below 65536, as DegreeTable requires.
     */
    public static final BikeSpec BIKE128 = new BikeSpec("bike128", 12323, 142, 134, 256, 5, 3, 128);
    public static final BikeSpec BIKE192 = new BikeSpec("bike192", 24659, 206, 199, 256, 5, 3, 192);
    public static final BikeSpec BIKE256 = new BikeSpec("bike256", 40973, 274, 264, 256, 5, 3, 256);

    private BikeSpec(String name, int code, int dim, int weight, int block, int errorWeight, int hashes, int keySize) {
        this.name = name;
        this.code = code;
        this.dim = dim;
        this.weight = weight;
        this.block = block;
        this.errorWeight = errorWeight;
        this.hashes = hashes;
        this.keySize = keySize;
        // Names shift on the way in: code becomes r, dim w, weight t, block size, errorWeight
        // divisor and hashes modulus.
        this.params = new BikeParameters(code, dim, weight, block, errorWeight, hashes);
    }

    public String getName() {
        return name;
    }

    public int getByteSize() {
        // Bytes needed for code bits, rounded up; BIKE128 gives (12323 + 7) / 8 = 1541.
        return (code + 0x7) / 0x8;
    }
}
