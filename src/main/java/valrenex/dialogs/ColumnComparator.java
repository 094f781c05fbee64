/*
 * Compares two cells by parsing their text as doubles, larger first: "3" against "10" returns 1,
 * so "10" sorts ahead. Any exception while parsing makes the pair compare as equal.
 */
package valrenex.dialogs;

import iras.misc.NumberUtils;

import java.util.Comparator;

public class ColumnComparator implements Comparator {
    public int compare(Object o1, Object o2) {
        try {
            double n1 = NumberUtils.getDoubleValue(o1.toString());
            double n2 = NumberUtils.getDoubleValue(o2.toString());
            if (n2 < n1) {
                return -1;
            } else if (n1 < n2) {
                return 1;
            } else {
                return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }
}
