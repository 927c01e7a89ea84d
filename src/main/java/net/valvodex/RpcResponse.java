/*
 * Base for an RPC response. Subclasses read the body, then readFrom aligns to four bytes, reads
 * the int return code and insists that the input is then exhausted.
 */
package net.valvodex;

import java.io.EOFException;
import java.io.IOException;
import java.rmi.UnmarshalException;

public abstract class RpcResponse extends marshal.Packet implements marshal.Marshallable {
   private int returnCode;

   public int getReturnCode() {
      return this.returnCode;
   }

   public abstract void readBody(marshal.PacketInput input) throws IOException;

   public void readFrom(marshal.PacketInput input) throws IOException {
      this.readBody(input);
      input.align(align.Alignment.FOUR);
      this.returnCode = input.readInt();

      // One extra read checks for the end: an EOFException means the response was fully consumed,
      // and any leftover byte raises UnmarshalException.
      try {
         input.readByte();
      } catch (EOFException e) {
         return;
      }

      throw new UnmarshalException("At least one byte remained after reading the return code. Is this response aligned properly?");
   }
}
