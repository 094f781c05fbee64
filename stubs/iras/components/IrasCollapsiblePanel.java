// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import org.jdesktop.swingx.JXTaskPane;

/**
 * A titled panel that collapses and expands when its title is clicked. It is SwingX's
 * JXTaskPane, which animates a JXCollapsiblePane under a title bar; callers use its title,
 * animated, collapsed and content pane properties.
 */
public class IrasCollapsiblePanel extends JXTaskPane {
    private static final long serialVersionUID = 1L;

    public IrasCollapsiblePanel() {
        super();
    }
}
