/*
 * Reads a bind acknowledgement or rejection after the common PDU header. For BIND_ACK it reads two
 * shorts, transmit size then receive size, and skips the rest of the fragment. BIND_NAK skips its
 * whole body, and any other PDU type throws IOException.
 */
package net.valvodex;

import java.io.IOException;

public final class BindAck extends pdu.PduHeader {
   private short maxRecvFrag;
   private short maxXmitFrag;

   public short getMaxRecvFrag() {
      return this.maxRecvFrag;
   }

   public short getMaxXmitFrag() {
      return this.maxXmitFrag;
   }

   public boolean isBindAck() {
      return pdu.PduType.BIND_ACK.equals(this.getPduType());
   }

   @Override
   public void unmarshal(marshal.PacketInput input) throws IOException {
      super.unmarshal(input);
      switch (this.getPduType()) {
         case BIND_ACK:
            this.maxXmitFrag = input.readShort();
            this.maxRecvFrag = input.readShort();
            // 20 covers the 16-byte common header plus the two 2-byte shorts just read. A fragment
            // length of 60 therefore skips 40 bytes.
            input.skipBytes(this.getFragLength() - 20);
            break;
         case BIND_NAK:
            // Only the 16-byte header has been consumed, so the rest of the fragment is skipped
            // unread.
            input.skipBytes(this.getFragLength() - 16);
            break;
         default:
            StringBuilder message = new StringBuilder();
            message.append("Invalid PDU type: ");
            message.append(this.getPduType());
            throw new IOException(message.toString());
      }

   }
}
