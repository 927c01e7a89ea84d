package app.rpc;

import net.valvodex.BindAck;
import pdu.BindRequest;
import pdu.RequestPdu;
import pdu.ResponsePdu;
import net.valvodex.RpcRequest;
import net.valvodex.RpcResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.EnumSet;
import java.util.concurrent.atomic.AtomicInteger;

import protocol.PacketFlag;
import protocol.PduType;
import protocol.SyntaxId;

import transport.PacketReader;
import transport.PacketWriter;
import transport.RpcTransport;

import holder.FragmentInfo;

import fault.FaultFactory;

/**
 * RpcClient handles the request-response and the binding to the NDR /
 * transfer syntax.
 */
public abstract class RpcClient implements RpcTransport {
	/**
	 * Shared by bind() and call(), so call ids rise across both; the first id handed out is 0.
	 */
	private final AtomicInteger requestIds = new AtomicInteger();
	/**
	 * Size of the buffer for one reply fragment; it stays 16384 bytes until bind() replaces it
	 * with the server's maxXmitFrag.
	 */
	private int fragmentSize = 16 * 1024;

	private int maxReceiveSize = 16 * 1024;

	/**
	 * Binds the RPC interface to the NDR / transfer syntax. The BIND_ACK
	 * usually contains maxXmitFrag and maxRecvFrag which informs this
	 * client about the maximum fragment size.
	 * 
	 * @param absyn
	 *            the abstract syntax
	 * @param trsyn
	 *            the transfer syntax (aka NDR)
	 * @throws IOException
	 *             the bind failed
	 */
	public void bind(SyntaxId absyn, SyntaxId trsyn) throws IOException {
		BindRequest req = new BindRequest(16 * 1024, 16 * 1024, absyn, trsyn);
		ByteArrayOutputStream os = new ByteArrayOutputStream();
		PacketWriter pw = new PacketWriter(os);

		req.setCallId(nextCallId());
		req.setFlags(EnumSet.of(PacketFlag.FIRST_FRAGMENT,
				PacketFlag.LAST_FRAGMENT));
		req.write(pw);

		// Sized before this bind updates the fragment size, so the bind reply has to fit in 16384
		// bytes.
		byte[] pdu = new byte[getFragmentSize()];
		// The result is used as the number of reply bytes now in pdu; only that prefix is parsed.
		int length = fragment(os.toByteArray(), pdu);

		ByteArrayInputStream is = new ByteArrayInputStream(pdu, 0, length);
		PacketReader pr = new PacketReader(is);
		BindAck ack = new BindAck();
		ack.readFrom(pr);
		if (!ack.isBindAck()) {
			throw new IOException(String.format("BIND %s (%s) failed.",
					absyn.getName(), absyn.getVersion()));
		}
		// Later calls size their reply buffers from this value.
		setFragmentSize(ack.getMaxXmitFrag());
		setMaxReceiveSize(ack.getMaxRecvFrag());
	}

	/**
	 * Executes a request-response roundtrip. This function calls
	 * {@link #nextCallId()} to get a unique call id and then creates a
	 * {@link RequestPdu} which will be used to transmit the call id, the
	 * flags set and the operation number.
	 * 
	 * @param request
	 *            represents {@link RpcRequest#getOperation()} and
	 *            {@link RpcRequest#toBytes()}. The request need to report
	 *            the corresponding response object by
	 *            {@link RpcRequest#createResponse()}
	 * @return a new RpcResponse
	 */
	public RpcResponse call(RpcRequest request) {
		try {
			ByteArrayOutputStream os = new ByteArrayOutputStream();
			PacketWriter pw = new PacketWriter(os);

			RequestPdu req = new RequestPdu();
			req.setCallId(nextCallId());
			req.setFlags(EnumSet.of(PacketFlag.FIRST_FRAGMENT,
					PacketFlag.LAST_FRAGMENT));
			req.setOperation(request.getOperation());
			req.setPayload(request.toBytes());
			req.write(pw);

			// This one buffer holds each reply fragment in turn.
			byte[] pdu = new byte[getFragmentSize()];
			FragmentInfo fi = new FragmentInfo();
			fi.setLength(fragment(os.toByteArray(), pdu));

			ResponsePdu resp = new ResponsePdu();
			// Reused to collect the bodies of all reply fragments in arrival order.
			os = new ByteArrayOutputStream();

			while (true) {
				ByteArrayInputStream is = new ByteArrayInputStream(pdu, 0,
						fi.getLength());

				PacketReader pr = new PacketReader(is);
				resp.readFrom(pr);
				// The body is copied out here because the next read overwrites pdu.
				os.write(resp.toBytes());
				if (resp.getFlags().contains(PacketFlag.LAST_FRAGMENT)) {
					byte[] fragmented = os.toByteArray();
					ByteArrayInputStream bis = new ByteArrayInputStream(
							fragmented);
					PacketReader fpr = new PacketReader(bis);
					// The type comes from the last fragment. FAULT and REJECT bodies become a
					// thrown exception; any other non-RESPONSE type is an IOException.
					if (resp.getPduType() != PduType.RESPONSE) {
						if (resp.getPduType() != PduType.FAULT
								&& resp.getPduType() != PduType.REJECT) {
							throw new IOException(String.format(
									"Expected PDU %s but got: %s", PduType.RESPONSE,
									resp.getPduType()));
						} else {
							throw FaultFactory.create(fpr);
						}
					}
					RpcResponse response = request.createResponse();
					response.readFrom(fpr);
					return response;
				}
				// Reads the next fragment into pdu. The loop only ends on a LAST_FRAGMENT flag or
				// an exception.
				fi.setLength(read(pdu));
			}
		} catch (Throwable t) {
			// checked exceptions are passed on without being declared
			throw sneakyThrow(t);
		}
	}

	/**
	 * Thread-safe. After Integer.MAX_VALUE the id wraps to Integer.MIN_VALUE.
	 */
	protected int nextCallId() {
		return requestIds.getAndIncrement();
	}

	protected int getFragmentSize() {
		return fragmentSize;
	}

	/**
	 * Saves the maximum receive size the server acknowledged. This is usually
	 * set during bind().
	 * 
	 * @param maxReceiveSize
	 *            the maximum fragment size the server accepts to receive
	 */
	protected void setMaxReceiveSize(int maxReceiveSize) {
		this.maxReceiveSize = maxReceiveSize;
	}

	protected void setFragmentSize(int fragmentSize) {
		this.fragmentSize = fragmentSize;
	}

	/**
	 * The cast to T is erased, so a checked exception leaves undeclared and unwrapped. The return
	 * type lets callers write "throw".
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
