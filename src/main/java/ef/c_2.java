/*
 * Key that passes true to its base. Its bytes go through hg.a_2.e both when stored and when
 * returned.
 */
package ef;

public class c_2 extends a_2 {
    final byte[] f;

    public c_2(b_2 params, byte[] key) {
        super(true, params);
        this.f = hg.a_2.e(key);
    }

    public byte[] getEncoded() {
        return c();
    }

    public byte[] c() {
        return hg.a_2.e(this.f);
    }
}
