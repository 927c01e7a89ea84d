/*
 * Private BIKE key holding seed, sigma and public key bytes; getEncoded returns them joined in
 * that order, passing each through ByteArrays on the way in.
 */
package crypto.bike;

import util.ByteArrays;

public class BikePrivateKey extends BikeKey {
    private byte[] seed;
    private byte[] sigma;
    private byte[] publicKey;

    public BikePrivateKey(BikeSpec spec, byte[] seed, byte[] sigma, byte[] publicKey) {
        super(true, spec);
        this.seed = ByteArrays.copy(seed);
        this.sigma = ByteArrays.copy(sigma);
        this.publicKey = ByteArrays.copy(publicKey);
    }

    public byte[] getEncoded() {
        return ByteArrays.concat(this.seed, this.sigma, this.publicKey);
    }
}
