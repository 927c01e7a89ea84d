/*
 * Restricts text input to integers within a range by checking what the field would hold after each
 * edit. An edit is kept (null) when the result parses and lies in range, and its new characters
 * are dropped (empty string) otherwise. The bounds may be given in either order.
 */
package eu.ralvavik.lansavik.utils;

import android.text.InputFilter;
import android.text.Spanned;

public class InputFilterMinMax implements InputFilter {
    private int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * A non-numeric bound makes Integer.parseInt throw NumberFormatException out of the
     * constructor.
     */
    public InputFilterMinMax(String min, String max) {
        this.min = Integer.parseInt(min);
        this.max = Integer.parseInt(max);
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // The new text replaces the part of dest between dstart and dend.
            // With bounds 1 to 12, typing "5" after "1" makes 15, which is rejected.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString());
            if (isInRange(min, max, input))
                return null;
        } catch (NumberFormatException ex) {
        }
        // Returning "" only drops the inserted characters. For a pure deletion the source is
        // already empty, so the deletion goes through even when the rest is out of range or empty.
        return "";
    }

    private boolean isInRange(int a, int b, int c) {
        // Both bounds are inclusive and may come in either order. For example, (12, 1) takes the
        // second branch and accepts 1 <= c <= 12.
        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }
}
