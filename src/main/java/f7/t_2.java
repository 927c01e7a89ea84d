/*
 * Abstract certificate holder built from exactly 25 bytes. It treats an l1_2 as equal when the
 * remote's f() matches its cached hash and the bytes unwrapped from the remote's p() match e().
 * hashCode and f both return that cached hash.
 */
package f7;

import android.os.RemoteException;
import android.util.Log;

import i7.k1_2;
import i7.l1_2;

import java.util.Arrays;

abstract class t_2 extends k1_2 {
    private final int c;

    protected t_2(byte[] certificateBytes) {
        // The 25-byte length is checked first. The array hash is computed once and cached in c.
        i7.o_2.a(certificateBytes.length == 25);
        c = Arrays.hashCode(certificateBytes);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof l1_2)) {
            return false;
        }
        try {
            // Keeps the RemoteException catch valid
            if (false) {
                throw (RemoteException) null;
            }
            l1_2 remote = (l1_2) other;
            // This hash comparison is cheap, so the remote bytes are fetched and compared only
            // when the hashes match.
            if (remote.f() != hashCode()) {
                return false;
            }
            n7.a_2 src = remote.p();
            if (src == null) {
                return false;
            }
            byte[] bytes = (byte[]) n7.b_2.e(src);
            return Arrays.equals(e(), bytes);
        } catch (RemoteException e) {
            Log.e("GoogleCertificates", "Failed to get Google certificates from remote", e);
            return false;
        }
    }

    @Override
    public final int f() {
        return hashCode();
    }

    abstract byte[] e();

    @Override
    public final int hashCode() {
        return c;
    }

    @Override
    public final n7.a_2 p() {
        return n7.b_2.g(e());
    }
}
