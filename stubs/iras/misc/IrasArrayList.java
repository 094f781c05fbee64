// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.misc;

import java.util.Comparator;
import java.util.List;

/**
 * List helpers.
 */
public final class IrasArrayList {

    private IrasArrayList() {
    }

    /**
     * Moves element num places (towards higher indices when num > 0), clamped to the list bounds.
     * Nothing happens if the element is not in the list.
     */
    public static <T> void shift(List<T> list, T element, int num) {
        int index = list.indexOf(element);
        if (index < 0) {
            return;
        }
        int target = Math.max(0, Math.min(list.size() - 1, index + num));
        list.remove(index);
        list.add(target, element);
    }

    /** Sorts by toString(), so the elements need not be Comparable. */
    public static <T> void sort(List<T> list) {
        list.sort(Comparator.comparing(Object::toString));
    }
}
