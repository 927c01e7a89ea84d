/*
 * Caches powMod results keyed by exponent for an odd n below 65536, holding only exponents of at
 * least 64 that buildTable derives from n - 2.
 */
package crypto.bike;

import java.util.HashMap;
import java.util.Map;

import math.IntMath;

import util.Ints;

class DegreeTable {
    private final Map cache;
    private final int size;
    private final int wordCount;
    private final int wideCount;

    public DegreeTable(int n) {
        this.cache = new HashMap();
        // The mask 0xffff0001 keeps bit 0 and bits 16 to 31, so only odd n below 65536 pass: 12323
        // passes, 12324 throws.
        if ((~(0xfffe) & n) == 1) {
            this.size = n;
            // 64-bit words needed for n bits: n = 12323 gives (12323 + 63) >>> 6 = 193.
            this.wordCount = (n + 0x3f) >>> 0x6;
            this.wideCount = this.wordCount * 2;
            buildTable(this.cache, n);
            return;
        }
        throw new IllegalArgumentException();
    }

    /**
     * Consumes exp in 32-bit steps, then one shorter step; each step multiplies the low bits of
     * base * result by n, adds result and shifts the sum right by the step width.
     */
    private static int powMod(int n, int base, int exp) {
        int result = 1;
        int k = exp;
        while (k >= 0x20) {
            result = (int) ((((long) 0xffffffffL & ((long) (base * result))) * ((long) n)) + ((long) result) >>> 0x20);
            k -= 0x20;
        }
        if (k > 0) {
            // For k from 1 to 31, -1 >>> -k shifts by 32 - k and leaves the k low bits set: k = 5
            // gives 0x1f.
            long dVal = (long) 0xffffffffL & ((long) ((base * result) & (-1 >>> (-k))));
            int n2 = (int) ((dVal * ((long) n)) + ((long) result) >>> k);
            result = n2;
        }
        return result;
    }

    private static void buildTable(Map table, int n) {
        int nibble;
        int c = n - 2;
        // Bit length of c: n = 12323 gives c = 12321 and d = 14, so i runs 1 to 13.
        int d = 0x20 - Ints.numberOfLeadingZeros(c);
        int mu = IntMath.inverse(-n);
        for (int i = 1; i < d; i++) {
            int deg = 1 << (i - 1);
            if (deg >= 0x40) {
                if (!table.containsKey(Ints.box(deg))) {
                    table.put(Ints.box(deg), Ints.box(powMod(n, mu, deg)));
                }
            }
            // When bit i of c is set, also caches the value for the low i bits of c, if at least
            // 64.
            if ((c & (1 << i)) != 0 && ((nibble = c & ((1 << i) - 1)) >= 0x40 && !table.containsKey(Ints.box(nibble)))) {
                table.put(Ints.box(nibble), Ints.box(powMod(n, mu, nibble)));
            }
        }
    }
}
