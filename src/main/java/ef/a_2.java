/*
 * Base for keys that pass a flag to me.b_2 and keep a b_2 parameter object, returned by b().
 */
package ef;

public abstract class a_2 extends me.b_2 {
    private final b_2 e;

    a_2(boolean flag, b_2 params) {
        super(flag);
        this.e = params;
    }

    public b_2 b() {
        return this.e;
    }
}
