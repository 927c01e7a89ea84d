/*
 * Checked exception that carries an integer status code alongside its message and optional cause;
 * getErrorCode returns the code exactly as given to the constructor.
 */
package protocol.error;

public class TransportStatusException extends Exception {
    private int errorCode;

    public TransportStatusException(String msg, int errorCode) {
        super(msg);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public TransportStatusException(String msg, int errorCode, Throwable err) {
        super(msg, err);
        this.errorCode = errorCode;
    }
}
