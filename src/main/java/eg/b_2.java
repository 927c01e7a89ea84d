/*
 * Key that passes false to me.b_2 and is tagged with a category. Its byte length must equal
 * c_2.b(category), or construction throws IllegalArgumentException. The bytes pass through
 * hg.a_2.e when stored and when read.
 */
package eg;

public final class b_2 extends me.b_2 {
    private int e;
    private byte[] f;

    public b_2(int category, byte[] key) {
        super(false);
        if (key.length == c_2.b(category)) {
            this.e = category;
            this.f = hg.a_2.e(key);
            return;
        }
        throw new IllegalArgumentException("invalid key size for security category");
    }

    public byte[] b() {
        return hg.a_2.e(this.f);
    }

    public int c() {
        return this.e;
    }
}
