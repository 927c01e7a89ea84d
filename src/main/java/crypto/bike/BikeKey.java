/*
 * Abstract key base that passes the private flag up and keeps its BikeSpec.
 */
package crypto.bike;

import keys.BaseKey;

public abstract class BikeKey extends BaseKey {
    private BikeSpec spec;

    public BikeKey(boolean isPrivate, BikeSpec spec) {
        super(isPrivate);
        this.spec = spec;
    }

    public BikeSpec getSpec() {
        return spec;
    }
}
