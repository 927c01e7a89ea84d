/*
 * Two-argument function that compares its inputs with mc.s_2.a through n_2.a.
 */
package ed;

public final class m_2 implements lc.p_2 {
    @Override
    public final Object o(Object first, Object second) {
        return n_2.a(first, second);
    }
}
