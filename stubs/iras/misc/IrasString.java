// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * String helpers.
 */
public final class IrasString {

    private IrasString() {
    }

    /** s padded with spaces, or cut, to exactly width characters. */
    public static String write(String s, int width) {
        if (s.length() >= width) {
            return s.substring(0, width);
        }
        StringBuilder b = new StringBuilder(s);
        while (b.length() < width) {
            b.append(' ');
        }
        return b.toString();
    }

    /** Splits s at each occurrence of delim (taken literally), dropping empty tokens. */
    public static String[] split(String s, String delim) {
        List<String> tokens = new ArrayList<String>();
        for (String t : s.split(Pattern.quote(delim))) {
            if (!t.isEmpty()) {
                tokens.add(t);
            }
        }
        return tokens.toArray(new String[0]);
    }

    /** Collapses each run of spaces into one space. */
    public static String replaceMultipleSpaces(String s) {
        return s.replaceAll(" {2,}", " ");
    }

    /** The platform line separator. */
    public static String endOfLine() {
        return System.lineSeparator();
    }
}
