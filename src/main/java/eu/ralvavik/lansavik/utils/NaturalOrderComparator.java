package eu.ralvavik.lansavik.utils;

import java.util.Comparator;

/**
 * Orders strings naturally, so "img2" sorts before "img10". Any exception, including a null
 * argument, makes the pair compare as equal.
 */
public class NaturalOrderComparator implements Comparator {
    /*
     * Treats decimal and group separators as part of a number.
     */
    static boolean isDigit(char ch) {
        // Dots and commas extend a number once it has started, so "1,000" or "1.5" is compared as
        // one run. A run only starts on a real digit.
        return Character.isDigit(ch) || ch == '.' || ch == ',';
    }

    /*
     * Compares two strings in natural order, treating runs of digits as numbers.
     */
    public static int s_compare(Object o1, Object o2) {
        try {
            String s1 = o1.toString();
            String s2 = o2.toString();

            int thisMarker = 0;
            int thatMarker = 0;

            while (true) {
                char thisCh = charAt(s1, thisMarker);
                char thatCh = charAt(s2, thatMarker);

                // Skip over leading spaces or leading zeros
                int count = 0;
                // Leading zeros are counted so compareEqual can break ties later. A space resets
                // the count.
                while (Character.isSpaceChar(thisCh) || thisCh == '0') {
                    if (thisCh == '0') {
                        count++;
                    } else {
                        // Only count the number of zeroes following the last space.
                        // Example 000 123 is greater than 00 123
                        count = 0;
                    }

                    thisMarker++;
                    thisCh = charAt(s1, thisMarker);
                }

                int countThat = 0;
                while (Character.isSpaceChar(thatCh) || thatCh == '0') {
                    if (thatCh == '0') {
                        countThat++;
                    } else {
                        // Only count the number of zeroes following the last space.
                        // Example 000 123 is greater than 00 123
                        countThat = 0;
                    }
                    thatMarker++;
                    thatCh = charAt(s2, thatMarker);
                }

                // Process run of digits
                if (Character.isDigit(thisCh) && Character.isDigit(thatCh)) {
                    // Compare iteratively
                    int result = compareRight(s1.substring(thisMarker), s2.substring(thatMarker));
                    if (result != 0) {
                        return result;
                    }
                }

                // charAt returns 0 past the end, so this means both strings ran out with nothing
                // that differed so far.
                if (thisCh == 0 && thatCh == 0) {
                    return compareEqual(s1, s2, count, countThat);
                }

                if (thisCh < thatCh) {
                    return -1;
                }

                if (thisCh > thatCh) {
                    return 1;
                }

                thisMarker++;
                thatMarker++;
            }

        } catch (Exception e) {
            return 0;
        }
    }

    static char charAt(String s, int i) {
        if (i >= s.length()) {
            return 0;
        } else {
            return s.charAt(i);
        }
    }

    /**
     * The longer digit run wins. Equal-length runs are decided by the first differing digit. For
     * example, "123" beats "99", and "125" beats "123".
     */
    static int compareRight(String a, String b) {
        int bias = 0;
        int ia = 0;
        int ib = 0;

        // The longest run of digits wins.  That aside, the greatest
        // value wins, but we can't know that it will until we've scanned
        // both numbers to know that they have the same magnitude, so we
        // remember it in BIAS.
        for (; ; ia++, ib++) {
            char ca = charAt(a, ia);
            char cb = charAt(b, ib);

            if (!isDigit(ca) && !isDigit(cb)) {
                return bias;
            } else if (!isDigit(ca)) {
                return -1;
            } else if (!isDigit(cb)) {
                return +1;
            } else if (ca == 0 && cb == 0) {
                return bias;
            }

            if (bias == 0) {
                if (ca < cb) {
                    bias = -1;
                } else if (ca > cb) {
                    bias = +1;
                }
            }
        }
    }

    /**
     * More skipped zeros sort later, so "007" comes after "07". After that, the shorter string
     * comes first, then plain string order applies.
     */
    static int compareEqual(String a, String b, int zeroa, int zerob) {
        int diff = zeroa - zerob;
        if (diff != 0) {
            return diff;
        }

        if (a.length() == b.length()) {
            return a.compareTo(b);
        }

        return a.length() - b.length();
    }

    @Override
    public int compare(Object o1, Object o2) {
        return s_compare(o1, o2);
    }
}
