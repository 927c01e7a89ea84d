package fa;

import net.valvodex.e_2;

import java.io.IOException;

/**
 * Response for {@code NetrShareEnum}.
 */
public abstract class c_2 extends e_2 {
    private ga.b_2 b;
    private long c;
    private Long d;

    @Override
    public void d(z9.c_2 in) throws IOException {
        // The subclass container is stored before it is filled, so g() returns the populated
        // object.
        in.j(this.b = e());
        in.a(aa.a_2.FOUR);
        this.c = in.h();
        // A zero marker means no value follows, and f() then returns null.
        if (0 != in.i()) {
            this.d = Long.valueOf(in.h());
        } else {
            this.d = null;
        }
    }

    /**
     * Returns the response's optional value.
     *
     * @return The response's optional value.
     */
    public Long f() {
        return d;
    }

    /**
     * Returns the response level info.
     *
     * @return The response level info.
     */
    public ga.b_2 g() {
        return b;
    }

    abstract ga.b_2 e();

    /**
     * Response for level 0.
     */
    public static class a_2 extends c_2 {
        @Override
        ga.b_2.a_2 e() {
            return new ga.b_2.a_2();
        }
    }
}
