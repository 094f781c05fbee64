// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.dialogs;

import java.awt.Frame;
import java.awt.Window;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

/**
 * A dialog owned by the given frame, else by the window of the parent component, and placed over
 * the parent.
 */
public class IrasDialog extends JDialog {
    private static final long serialVersionUID = 1L;

    private final JComponent parent;

    public IrasDialog(Frame owner, JComponent parent, boolean modal) {
        super(owner != null ? owner : windowOf(parent),
                modal ? DEFAULT_MODALITY_TYPE : ModalityType.MODELESS);
        this.parent = parent;
        setLocationRelativeTo(parent);
    }

    /** Packs the dialog and, until it is shown, centres it over the parent again. */
    @Override
    public void pack() {
        super.pack();
        if (!isShowing())
            setLocationRelativeTo(parent);
    }

    private static Window windowOf(JComponent c) {
        return c == null ? null : SwingUtilities.getWindowAncestor(c);
    }
}
