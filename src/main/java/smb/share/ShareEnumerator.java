package smb.share;

import app.rpc.RpcClient;
import errorcodes.NtStatus;
import shares.Share1Entry;
import shares.ShareEntry;
import net.share.ShareInfoRequest;
import net.share.ShareInfoResponse;
import shareinfo.ShareInfo1;
import shareinfo.ShareInfoArray;
import shareinfo.ShareInfoContainer;
import shareinfo.ShareInfoEntry;
import service.SmbServiceBase;
import handles.ResumeHandle;
import exceptions.SmbException;

import com.hierynomus.protocol.transport.TransportException;

import java.util.ArrayList;
import java.util.List;

public class ShareEnumerator extends SmbServiceBase {

    /**
     * Pages through a share enumeration RPC and collects converted entries into one list.
     * Subclasses pick the request, the RPC name and the entry conversion.
     */
    private abstract class ShareEnumTask {
        private final List shares;
        private final long maxBufferSize;

        ShareEnumTask(long maxBufferSize) {
            this.maxBufferSize = maxBufferSize;
            this.shares = new ArrayList<>();
        }

        /**
         * Loops until the server returns ERROR_SUCCESS. ERROR_MORE_DATA means another page follows
         * from the returned resume handle. Returns this for chaining.
         */
        ShareEnumTask enumerateAll() throws TransportException, SmbException {
            ResumeHandle resumeHandle = new ResumeHandle();
            while (true) {
                ShareInfoResponse resp = (ShareInfoResponse) sendRequest(
                        createRequest(maxBufferSize, resumeHandle.getValue()),
                        getRpcName(),
                        NtStatus.ERROR_MORE_DATA,
                        NtStatus.ERROR_SUCCESS);
                // A null container, array or entry list counts as an empty page, not an error.
                ShareInfoContainer info = resp.getInfo();
                if (info != null) {
                    ShareInfoArray ra = info.getShareArray();
                    if (ra != null) {
                        ShareInfoEntry[] entries = ra.getEntries();
                        if (entries != null) {
                            for (ShareInfoEntry e : entries) {
                                shares.add(convertShare(e));
                            }
                        }
                    }
                }

                // The final page's entries are already added before the loop exits.
                if (NtStatus.ERROR_SUCCESS.matches(resp.getReturnCode())) {
                    break;
                }

                // A MORE_DATA reply without a resume handle cannot be continued.
                Long newResumeHandle = resp.getOptionalValue();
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

        /**
         * Returns the live accumulating list, not a copy. It may hold nulls where conversion
         * returned null.
         */
        List getShares() {
            return shares;
        }

        abstract ShareInfoRequest createRequest(long maxBufferSize, Long l);

        abstract ShareEntry convertShare(ShareInfoEntry e);

        abstract String getRpcName();
    }

    private Share1Entry toShareInfo(ShareInfo1 shareInfo1) {
        return shareInfo1 == null ? null : new Share1Entry(readString(shareInfo1.getName()));
    }

    public ShareEnumerator(RpcClient rpcClient) {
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
        ShareInfoRequest createRequest(long maxBufferSize, Long resumeHandle) {
            return new ShareInfoRequest.ShareInfo0Request(maxBufferSize, resumeHandle);
        }

        @Override
        ShareEntry convertShare(ShareInfoEntry e) {
            // Entries that are not ShareInfo1 fail here with ClassCastException.
            return convertEntry((ShareInfo1) e);
        }

        Share1Entry convertEntry(ShareInfo1 info) {
            return toShareInfo(info);
        }
    }

    public List listShares() throws TransportException, SmbException {
        // 1024 * 1024 = 1,048,576 is sent as maxBufferSize on every page. Each call starts a fresh
        // task and list.
        return new NetrShareEnumTask(1024 * 1024).enumerateAll().getShares();
    }
}
