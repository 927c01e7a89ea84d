package app.smb.fault;

import java.io.EOFException;
import java.io.IOException;

import status.NtStatus;
import buffer.ByteSink;

public class FaultException extends IOException {
    private final int errorCode;
    private final NtStatus status;

    public FaultException(int errorCode) {
        this.errorCode = errorCode;
        this.status = NtStatus.valueOf(errorCode);
    }

    public static FaultException read(ByteSink r) throws IOException {
        // If the stream ends before four bytes are read, the code stays -1 and a fault is still
        // returned instead of an EOF error.
        int errorCode = -1;
        try {
            errorCode = r.readInt();
        } catch (EOFException e) {
        }
        return new FaultException(errorCode);
    }

    public NtStatus getStatus() {
        return this.status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getMessage() {
        return String.format("Fault: %s (0x%08X)", getStatus(), Integer.valueOf(getErrorCode()));
    }
}
