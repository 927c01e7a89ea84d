/*
 * Lists the shares exposed over an RPC transport by issuing NetrShareEnum at info level 0 and
 * paging through the results. listShares builds a NetrShareEnumTask, whose enumerateAll loop sends
 * requests, converts each returned ShareInfo0 to a NetShareInfo0 holding only the parsed name, and
 * appends it to a list owned by that task. Paging continues while the server answers
 * ERROR_MORE_DATA, feeding back the returned resume handle, and stops on ERROR_SUCCESS. A fresh
 * task is created per listShares call, so results never accumulate across calls.
 */
package smb.share;

import com.rapid7.client.dcerpc.transport.RPCTransport;
import com.rapid7.client.dcerpc.mserref.SystemErrorCode;
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo0;
import com.rapid7.client.dcerpc.mssrvs.dto.NetShareInfo;
import com.rapid7.client.dcerpc.mssrvs.messages.NetrShareEnumRequest;
import com.rapid7.client.dcerpc.mssrvs.messages.NetrShareEnumResponse;
import com.rapid7.client.dcerpc.mssrvs.objects.ShareInfo0;
import com.rapid7.client.dcerpc.mssrvs.objects.ShareInfoContainer;
import com.rapid7.client.dcerpc.mssrvs.objects.ShareEnumStruct;
import com.rapid7.client.dcerpc.mssrvs.objects.ShareInfo;
import com.rapid7.client.dcerpc.service.Service;
import handles.ResumeHandle;
import java.io.IOException;

import com.hierynomus.protocol.transport.TransportException;

import java.util.ArrayList;
import java.util.List;

public class ShareEnumerator extends Service {

    /**
     * Holds the paging loop shared by enumeration levels; subclasses supply the request type, the
     * entry conversion and the name used when reporting the call.
     */
    private abstract class ShareEnumTask {
        private final List shares;
        private final long maxBufferSize;

        ShareEnumTask(long maxBufferSize) {
            this.maxBufferSize = maxBufferSize;
            this.shares = new ArrayList<>();
        }

        /**
         * Returns this task so the caller can chain getShares; a missing struct, container or
         * buffer in a response adds nothing but still lets paging continue.
         */
        ShareEnumTask enumerateAll() throws TransportException, IOException {
            ResumeHandle resumeHandle = new ResumeHandle();
            while (true) {
                NetrShareEnumResponse resp = (NetrShareEnumResponse) callExpect(
                        createRequest(maxBufferSize, resumeHandle.getValue()),
                        getRpcName(),
                        SystemErrorCode.ERROR_MORE_DATA,
                        SystemErrorCode.ERROR_SUCCESS);
                ShareEnumStruct info = resp.getShareEnumStruct();
                if (info != null) {
                    ShareInfoContainer ra = info.getShareInfoContainer();
                    if (ra != null) {
                        ShareInfo[] entries = ra.getBuffer();
                        if (entries != null) {
                            for (ShareInfo e : entries) {
                                shares.add(convertShare(e));
                            }
                        }
                    }
                }

                if (SystemErrorCode.ERROR_SUCCESS.is(resp.getReturnValue())) {
                    break;
                }

                // A MORE_DATA reply without a resume handle, or with the same handle as was sent,
                // cannot advance, so both cases throw TransportException rather than loop; for
                // example, sending handle 7 and getting 7 back stops here.
                Long newResumeHandle = resp.getResumeHandle();
                if (newResumeHandle == null) {
                    throw new TransportException("NetrShareEnum resume handle null.");
                }

                // Prevent infinite loop
                if (newResumeHandle.longValue() == resumeHandle.getValue().longValue()) {
                    throw new TransportException("NetrShareEnum resume handle not updated.");
                }
                resumeHandle.setValue(newResumeHandle);
            }
            return this;
        }

        List getShares() {
            return shares;
        }

        abstract NetrShareEnumRequest createRequest(long maxBufferSize, Long l);

        abstract NetShareInfo convertShare(ShareInfo e);

        abstract String getRpcName();
    }

    /**
     * Maps a null entry to null, so the share list can hold null elements.
     */
    private NetShareInfo0 toShareInfo(ShareInfo0 shareInfo1) {
        return shareInfo1 == null ? null : new NetShareInfo0(parseWChar(shareInfo1.getNetName()));
    }

    public ShareEnumerator(RPCTransport rpcClient) {
        super(rpcClient);
    }

    private class NetrShareEnumTask extends ShareEnumTask {
        NetrShareEnumTask(long maxBufferSize) {
            super(maxBufferSize);
        }

        @Override
        String getRpcName() {
            return "NetrShareEnum[0]";
        }

        @Override
        NetrShareEnumRequest createRequest(long maxBufferSize, Long resumeHandle) {
            return new NetrShareEnumRequest.NetShareEnumRequest0(maxBufferSize, resumeHandle);
        }

        @Override
        NetShareInfo convertShare(ShareInfo e) {
            return convertEntry((ShareInfo0) e);
        }

        NetShareInfo0 convertEntry(ShareInfo0 info) {
            return toShareInfo(info);
        }
    }

    public List listShares() throws TransportException, IOException {
        // Passes 1024 * 1024 = 1048576 as the maximum buffer size for each request; larger
        // listings still arrive across several MORE_DATA pages handled by the loop.
        return new NetrShareEnumTask(1024 * 1024).enumerateAll().getShares();
    }
}
