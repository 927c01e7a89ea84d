/*
 * Wraps a b0_2 together with an x1_2. Value reads and collection are delegated to the wrapped
 * flow.
 */
package ed;

import bd.x1_2;

final class v_2 implements b0_2, e_2, fd.m_2 {
    private final b0_2 b;
    private final x1_2 e;

    public v_2(b0_2 b, x1_2 e) {
        this.b = b;
        this.e = e;
    }

    @Override
    public Object getValue() {
        return this.b.getValue();
    }

    @Override
    public Object b(f_2 collector, bc.e_2 continuation) {
        return this.b.b(collector, continuation);
    }

    @Override
    public e_2 c(bc.i_2 context, int capacity, dd.a_2 onBufferOverflow) {
        return d0_2.d(this, context, capacity, onBufferOverflow);
    }
}
