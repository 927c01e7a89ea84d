/*
 * An IOException that carries a DCE/RPC fault code read from a packet; the matching PDUFault is
 * looked up once in the constructor, and both values appear in the message.
 */
package app.smb.fault;

import java.io.EOFException;
import java.io.IOException;

import com.rapid7.client.dcerpc.PDUFault;
import com.rapid7.client.dcerpc.io.PacketInput;

public class FaultException extends IOException {
    private final int errorCode;
    private final PDUFault status;

    public FaultException(int errorCode) {
        this.errorCode = errorCode;
        this.status = PDUFault.fromValue(errorCode);
    }

    public static FaultException read(PacketInput r) throws IOException {
        // If the input ends before four bytes can be read, the code stays -1 and an exception is
        // still returned.
        int errorCode = -1;
        try {
            errorCode = r.readInt();
        } catch (EOFException e) {
        }
        return new FaultException(errorCode);
    }

    public PDUFault getStatus() {
        return this.status;
    }

    public int getErrorCode() {
        return this.errorCode;
    }

    @Override
    public String getMessage() {
        // The code prints as eight hex digits, so -1 shows as 0xFFFFFFFF.
        return String.format("Fault: %s (0x%08X)", getStatus(), Integer.valueOf(getErrorCode()));
    }
}
