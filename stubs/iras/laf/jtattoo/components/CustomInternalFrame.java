// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.laf.jtattoo.components;

import javax.swing.JInternalFrame;

/**
 * Base of the program's internal frames; the look and feel (JTattoo) styles it through its UI
 * delegates.
 */
public class CustomInternalFrame extends JInternalFrame {
    private static final long serialVersionUID = 1L;

    public CustomInternalFrame() {
        super();
    }
}
