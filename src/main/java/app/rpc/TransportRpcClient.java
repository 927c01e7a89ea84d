/*
 * Forwards each call to the wrapped transport, copies the returned bytes into the caller's array
 * from index zero, and returns how many bytes were copied.
 */
package app.rpc;

import java.io.IOException;

public class TransportRpcClient extends RpcClient {

    private final ma.a_2 transport;

    public TransportRpcClient(final ma.a_2 transport) {
        this.transport = transport;
    }

    @Override
    public int a(final byte[] request, final byte[] response)
            throws IOException {
        final byte[] r = transport.A(request);
        // response must be at least r.length long, otherwise System.arraycopy throws
        // IndexOutOfBoundsException.
        System.arraycopy(r, 0, response, 0, r.length);
        return r.length;
    }

    @Override
    public int read(final byte[] buffer)
            throws la.a_2 {
        byte[] r = transport.x();
        System.arraycopy(r, 0, buffer, 0, r.length);
        return r.length;
    }
}
