/*
 * Holds a name, an integer size, optional params and an f_2 purpose, and exposes the name through
 * a().
 */
package ee;

import de.e_2;
import de.f_2;

public class a_2 implements e_2 {
    private final Object c;
    private final f_2 d;

    private final int b;

    @Override
    public String a() {
        return this.a;
    }

    private final String a;

    public a_2(String name, int size) {
        // No params, purpose f_2.ANY.
        this(name, size, null, f_2.ANY);
    }

    public a_2(String name, int size, Object params, f_2 purpose) {
        this.a = name;
        this.b = size;
        this.c = params;
        // Params that are themselves an f_2 are rejected after name and size are set, so the
        // purpose must come through its own argument.
        if (params instanceof f_2) {
            throw new IllegalArgumentException("params should not be CryptoServicePurpose");
        }
        this.d = purpose;
    }
}
