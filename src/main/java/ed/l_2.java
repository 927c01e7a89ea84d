/*
 * Function object that passes each value through n_2.b, which returns it unchanged.
 */
package ed;

public final class l_2 implements lc.l_2 {
    @Override
    public final Object h(Object value) {
        return n_2.b(value);
    }
}
