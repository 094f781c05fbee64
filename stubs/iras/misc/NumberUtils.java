// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

/**
 * Number parsing and formatting helpers.
 */
public final class NumberUtils {

    private static final int[] VALUES = {1000, 900, 500, 400, 100, 90, 50, 40, 10, 9, 5, 4, 1};
    private static final String[] NUMERALS =
        {"M", "CM", "D", "CD", "C", "XC", "L", "XL", "X", "IX", "V", "IV", "I"};

    private NumberUtils() {
    }

    /**
     * The trimmed text parsed as a double.
     * @throws NumberFormatException if it is not a number (NullPointerException if null)
     */
    public static double getDoubleValue(String s) {
        return Double.parseDouble(s.trim());
    }

    /** True if getDoubleValue(s) would succeed. */
    public static boolean isNumeric(String s) {
        if (s == null) {
            return false;
        }
        try {
            getDoubleValue(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Roman numeral of n (1 gives "I"); "" for n < 1. */
    public static String toRoman(int n) {
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < VALUES.length; i++) {
            while (n >= VALUES[i]) {
                b.append(NUMERALS[i]);
                n -= VALUES[i];
            }
        }
        return b.toString();
    }
}
