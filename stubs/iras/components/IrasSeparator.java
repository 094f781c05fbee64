// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import org.jdesktop.swingx.JXTitledSeparator;

/**
 * A titled separator line (SwingX JXTitledSeparator).
 */
public class IrasSeparator extends JXTitledSeparator {
    private static final long serialVersionUID = 1L;

    public IrasSeparator() {
        super();
    }
}
