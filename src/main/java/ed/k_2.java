/*
 * Builds buffered, conflated or context-shifted versions of a flow. Each public method checks its
 * arguments. It then either asks a flow that implements fd.m_2 to fuse the new settings into
 * itself, or wraps the flow in a new fd.g_2.
 */
package ed;

import bd.x1_2;

abstract class k_2 {
    public static e_2 b(e_2 flow, int capacity, dd.a_2 onBufferOverflow, int mask, Object marker) {
        // Bit 1 of mask means no capacity was given, so -2 (BUFFERED) is used. Bit 2 means no
        // overflow policy was given, so SUSPEND is used.
        if ((mask & 1) != 0) {
            capacity = -2;
        }
        if ((mask & 2) != 0) {
            onBufferOverflow = dd.a_2.SUSPEND;
        }
        return g_2.b(flow, capacity, onBufferOverflow);
    }

    // Capacity -2 stands for BUFFERED, -1 for CONFLATED.
    public static final e_2 a(e_2 flow, int capacity, dd.a_2 onBufferOverflow) {
        if (!(capacity >= 0 || capacity == -2 || capacity == -1)) {
            throw new IllegalArgumentException(("Buffer size should be non-negative, BUFFERED, or CONFLATED, but was " + capacity).toString());
        } else if (capacity != -1 || onBufferOverflow == dd.a_2.SUSPEND) {
            if (capacity == -1) {
                capacity = 0;
                onBufferOverflow = dd.a_2.DROP_OLDEST;
            }
            if (flow instanceof fd.m_2) {
                return fd.m_2.a_2.a((fd.m_2) flow, null, capacity, onBufferOverflow, 1, null);
            }
            return new fd.g_2(flow, null, capacity, onBufferOverflow, 2, null);
        } else {
            throw new IllegalArgumentException("CONFLATED capacity cannot be used with non-default onBufferOverflow".toString());
        }
    }

    public static final e_2 d(e_2 flow) {
        // Requests capacity -1, which the checks above treat as CONFLATED.
        return g_2.c(flow, -1, null, 2, null);
    }

    private static final void c(bc.i_2 context) {
        // A context is rejected when it holds an element under the key x1_2.d.
        if (context.a(x1_2.d) == null) {
            return;
        }
        throw new IllegalArgumentException(("Flow context cannot contain job in it. Had " + context).toString());
    }

    public static final e_2 e(e_2 flow, bc.i_2 context) {
        c(context);
        // When the context equals bc.j_2.b, no wrapper is built and the same flow comes back.
        if (mc.s_2.a(context, bc.j_2.b)) {
            return flow;
        }
        if (flow instanceof fd.m_2) {
            return fd.m_2.a_2.a((fd.m_2) flow, context, 0, null, 6, null);
        }
        return new fd.g_2(flow, context, 0, null, 12, null);
    }
}
