/*
 * Key that passes false to its base. Its bytes go through hg.a_2.e both when stored and when
 * returned.
 */
package ef;

public class d_2 extends a_2 {
    final byte[] f;

    public d_2(b_2 params, byte[] key) {
        super(false, params);
        this.f = hg.a_2.e(key);
    }

    public byte[] getEncoded() {
        return c();
    }

    public byte[] c() {
        return hg.a_2.e(this.f);
    }
}
