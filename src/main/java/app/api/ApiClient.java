/*
 * Sends request calls over one RPC transport and can reject any response whose return value
 * matches none of a caller-supplied set of accepted system error codes. The transport is fixed at
 * construction and shared by every call made through the subclass. executeChecked adds status
 * checking on top of execute. The string helpers unwrap WChar values taken from responses.
 */
package app.api;

import com.rapid7.client.dcerpc.mserref.SystemErrorCode;
import com.rapid7.client.dcerpc.RPCException;
import com.rapid7.client.dcerpc.messages.RequestCall;
import com.rapid7.client.dcerpc.messages.RequestResponse;
import com.rapid7.client.dcerpc.transport.RPCTransport;
import com.rapid7.client.dcerpc.objects.WChar;

import java.io.IOException;

/**
 * Base class for service client implementations.
 */

public abstract class ApiClient
{
    private final RPCTransport transport;
    
    /**
     * Rejecting a null transport here means execute never needs its own null check.
     */
    protected ApiClient(final RPCTransport transport) {
        if (transport == null) {
            throw new IllegalArgumentException("Expecting non-null transport");
        }
        this.transport = transport;
    }

    protected RequestResponse execute(final RequestCall request) throws IOException
    {
        return this.transport.call(request);
    }

    /**
     * A null checkers array skips checking and returns the raw response. Otherwise the response is
     * returned as soon as any non-null checker matches its return value. If none matches,
     * including when the array is empty or holds only nulls, an RPCException carrying the message
     * and that value is thrown.
     */
    protected RequestResponse executeChecked(RequestCall request, String errorMessage, SystemErrorCode ...checkers) throws IOException {
        RequestResponse response = this.execute(request);
        if (checkers == null) {
            return response;
        } else {
            int statusCode = response.getReturnValue();
            int count = checkers.length;

            for(int index = 0; index < count; ++index) {
                SystemErrorCode checker = checkers[index];
                if (checker != null && checker.is(statusCode)) {
                    return response;
                }
            }

            throw new RPCException(errorMessage, statusCode);
        }
    }

    protected String asString(final WChar val) {
        // Passes true, so a null WChar maps to a null String instead of being unwrapped.
        return this.asNullableString(val, true);
    }
        
    /**
     * Returns null only when val is null and nullAllowed is true; every other case reads the value
     * from val.
     */
    protected String asNullableString(final WChar val, final boolean nullAllowed) {
        if (val == null && nullAllowed) {
            return null;
        }
        return val.getValue();
    }
}
