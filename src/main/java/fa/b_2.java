package fa;

import net.valvodex.d_2;

import java.io.IOException;

/**
 * Request for {@code NetrShareEnum}.
 */
public abstract class b_2 extends d_2 {
    private final long b;
    private final Long c;

    /**
     * Creates a new request instance.
     *
     * @param resumeHandle The resume handle.
     * @param preferredLength The preferred length or <code>null</code> to ignore.
     */
    public b_2(long resumeHandle, Long preferredLength) {
        super(fa.a_2.NetrShareEnum.a());
        this.b = resumeHandle;
        this.c = preferredLength;
    }

    @Override
    public void a(z9.d_2 out) throws IOException {
        out.f();
        // The level from e() is written twice, so subclasses choose only the container; keep this
        // write order.
        out.c(e().a());
        out.c(e().a());
        out.g();
        out.c(0);
        out.f();
        out.d(this.b);
        // c is null when no preferred length was given; d runs only if h returns true for it.
        if (out.h(this.c)) {
            out.d(this.c);
        }
    }

    public abstract ga.a_2 e();

    /**
     * Request for level 0.
     */
    public static class a_2 extends b_2 {
        public a_2(long resumeHandle, Long preferredLength) {
            super(resumeHandle, preferredLength);
        }

        @Override
        public ga.a_2 e() {
            return ga.a_2.SHARE_INFO_0_CONTAINER;
        }

        /**
         * Pairs the level 0 request with the level 0 response.
         */
        @Override
        public c_2 c() {
            return new c_2.a_2();
        }
    }
}
