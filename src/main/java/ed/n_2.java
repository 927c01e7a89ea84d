/*
 * Wraps a flow in d_2, using a key function that returns its input and a comparator that delegates
 * to mc.s_2.a. Both are shared single instances, so f can recognise an existing wrapper.
 */
package ed;

abstract class n_2 {
    private static final lc.l_2 a = new l_2();
    private static final lc.p_2 b = new m_2();

    public static boolean a(Object first, Object second) {
        return c(first, second);
    }

    public static Object b(Object value) {
        return d(value);
    }

    private static final boolean c(Object first, Object second) {
        return mc.s_2.a(first, second);
    }

    private static final Object d(Object value) {
        return value;
    }

    public static final e_2 e(e_2 flow) {
        // A flow that is already a b0_2 comes back without a wrapper.
        if (flow instanceof b0_2) {
            return flow;
        }
        return f(flow, a, b);
    }

    private static final e_2 f(e_2 flow, lc.l_2 keySelector, lc.p_2 comparator) {
        // Uses reference comparison against the shared a and b. A d_2 already built with the same
        // selector and comparator is returned rather than wrapped twice.
        if (!(flow instanceof d_2) || ((d_2) flow).e != keySelector || ((d_2) flow).f != comparator) {
            return new d_2(flow, keySelector, comparator);
        }
        return flow;
    }
}
