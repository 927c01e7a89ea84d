/*
 * Rejects any edit to a text field unless the resulting text parses as an integer between the two
 * bounds, which may be given in either order.
 */
package app.util;

import android.text.InputFilter;
import android.text.Spanned;

public class RangeInputFilter implements InputFilter {
    private int max;
    private int min;

    /**
     * Non-numeric bounds make this constructor throw NumberFormatException.
     */
    public RangeInputFilter(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    private boolean inRange(int a, int b, int c) {
        // Accepts c in [a,b] whichever bound is larger, e.g. inRange(10, 1, 5) is true.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            String spToString= source.subSequence(start, end).toString();
            // Builds the text the field would hold after the edit by splicing the new characters
            // between the kept parts of dest.
            CharSequence input = dest.subSequence(0, dstart) + spToString + dest.subSequence(dend, dest.length());
            // Returning null keeps the edit; returning "" drops it. With bounds 1 and 12, typing
            // "3" after "1" gives "13", which is rejected.
            if (inRange(this.min, this.max, Integer.parseInt(input.toString())))
                return null;
        } catch (NumberFormatException nfe) {
        }
        return "";
    }
}
