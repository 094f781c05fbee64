// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.chemistry.elements;

/**
 * Neutral hydrogen.
 */
public class H extends Element {

    private static final long serialVersionUID = 1L;

    public H() {
        super("H", 1, 0, 1.008);
    }
}
