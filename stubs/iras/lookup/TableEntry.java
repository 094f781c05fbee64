// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.lookup;

/**
 * A row of a lookup table, keyed by temperature T.
 */
public abstract class TableEntry {

    public TableEntry() {
    }
}
