/*
 * Immutable, parcelable record of a name, a version and a fully-rolled-out flag. The version h()
 * reports is the long field, or the int field when the long is -1. equals compares name, that
 * resolved version and the flag, while k leaves out the flag.
 */
package f7;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable name and version with a fully-rolled-out flag.
 *
 */
public class c_2 extends j7.a_2 {
    public static final Parcelable.Creator<c_2> CREATOR = new m_2();

    private final String b;

    private final long f;

    private final boolean h;

    /**
     * Fallback version, used by h only when f is -1; the three-argument constructor sets this to
     * -1.
     */
    private final int e;

    /**
     * Returns true if it is fully rolled out.
     */
    public boolean c() {
        return h;
    }

    /**
     * Returns the name.
     */
    public String d() {
        return b;
    }

    @Override
    public final boolean equals(final Object o) {
        if (o instanceof c_2) {
            final c_2 m = (c_2) o;
            return k(m) && c() == m.c();
        }
        return false;
    }

    /**
     * Returns the long version, or the int version when the long version is -1.
     */
    public long h() {
        // Example: c_2("x", 3, -1L, false).h() returns 3, but c_2("x", 3, 7L, false).h() returns
        // 7.
        if (f == -1) {
            return e;
        }
        return f;
    }

    @Override
    public final int hashCode() {
        return i7.n_2.b(d(), h(), c());
    }

    /**
     * Null gives false. Two records that differ only in c() match here but are not equal under
     * equals.
     */
    public boolean k(c_2 o) {
        return o != null && i7.n_2.a(d(), o.d()) && h() == o.h();
    }

    @Override
    public final String toString() {
        final i7.n_2.a_2 objectHelper = i7.n_2.c(this);
        objectHelper.a("name", d());
        objectHelper.a("version", h());
        objectHelper.a("is_fully_rolled_out", c());
        return objectHelper.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int flags) {
        final int n = j7.c_2.a(out);
        j7.c_2.k(out, 1, d(), false);
        j7.c_2.f(out, 2, e);
        j7.c_2.i(out, 3, h());
        j7.c_2.c(out, 4, c());
        j7.c_2.b(out, n);
    }

    public c_2(String name, int defaultVersion, long version, boolean fullyRolledOut) {
        this.b = name;
        this.e = defaultVersion;
        this.f = version;
        this.h = fullyRolledOut;
    }

    public c_2(String name, long version, boolean fullyRolledOut) {
        this(name, -1, version, fullyRolledOut);
    }
}
