/*
 * Base for an RPC request that carries an operation number, names the response type to expect
 * through createResponse, and serializes itself by marshalling into a fresh byte buffer.
 */
package net.valvodex;

import buffer.ByteArrayBuffer;

import java.io.IOException;

public abstract class RpcRequest extends marshal.Packet implements marshal.Marshallable {
   private final short operation;

   public RpcRequest(short operation) {
      this.operation = operation;
   }

   public short getOperation() {
      return this.operation;
   }

   public abstract RpcResponse createResponse();

   public byte[] toBytes() throws IOException {
      ByteArrayBuffer byteBuffer = new ByteArrayBuffer();
      this.marshal(new marshal.PacketOutput(byteBuffer));
      return byteBuffer.toByteArray();
   }
}
