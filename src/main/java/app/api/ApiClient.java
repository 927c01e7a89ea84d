package app.api;

import app.check.ApiResponseChecker;
import app.error.StatusCodeException;
import app.message.Request;
import app.message.Response;
import app.rpc.RpcClient;
import app.value.Value;

import java.io.IOException;

/**
 * Base class for service client implementations.
 */

public abstract class ApiClient
{
    private final RpcClient transport;
    
    /**
     * Fails at construction on a null transport, so execute needs no check of its own.
     */
    protected ApiClient(final RpcClient transport) {
        if (transport == null) {
            throw new IllegalArgumentException("Expecting non-null transport");
        }
        this.transport = transport;
    }

    protected Response execute(final Request request) throws IOException
    {
        return this.transport.call(request);
    }

    /**
     * Returns the response once any non-null checker accepts its status code; null checkers are
     * ignored. A null checkers array returns the response unchecked, while an empty array accepts
     * nothing and always throws.
     */
    protected Response executeChecked(Request request, String errorMessage, ApiResponseChecker ...checkers) throws IOException {
        Response response = this.execute(request);
        if (checkers == null) {
            return response;
        } else {
            int statusCode = response.getStatusCode();
            int count = checkers.length;

            for(int index = 0; index < count; ++index) {
                ApiResponseChecker checker = checkers[index];
                if (checker != null && checker.accepts(statusCode)) {
                    return response;
                }
            }

            throw new StatusCodeException(errorMessage, statusCode);
        }
    }

    /**
     * A null value yields null.
     */
    protected String asString(final Value val) {
        return this.asNullableString(val, true);
    }
        
    protected String asNullableString(final Value val, final boolean nullAllowed) {
        if (val == null && nullAllowed) {
            return null;
        }
        return val.asText();
    }
}
