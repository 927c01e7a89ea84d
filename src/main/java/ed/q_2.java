/*
 * Creates flows from an Iterable of flows through fd.h_2, or from an array of flows turned into a
 * list by g_2.n.
 */
package ed;

import gd.f0_2;

abstract class q_2 {
    private static final int a = f0_2.b("kotlinx.coroutines.flow.defaultConcurrency", 16, 1, Integer.MAX_VALUE);

    public static final e_2 a(Iterable iterable) {
        return new fd.h_2(iterable, null, 0, null, 14, null);
    }

    public static final e_2 b(e_2... flows) {
        return g_2.n(xb.m_2.B(flows));
    }
}
