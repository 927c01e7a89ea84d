/*
 * Public BIKE key wrapping one encoded byte array, passed through ByteArrays.copy on the way in
 * and out.
 */
package crypto.bike;

import util.ByteArrays;

public class BikePublicKey extends BikeKey {
    byte[] data;

    public BikePublicKey(BikeSpec bikeSpec, byte[] data) {
        super(false, bikeSpec);
        this.data = ByteArrays.copy(data);
    }

    public byte[] getEncoded() {
        return ByteArrays.copy(this.data);
    }
}
