// Stand-in for the missing iras library (the real one can't be had): written from this program's calls.
package iras.components;

import iras.mathparser.functions.VectorFunction;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Editor of a VectorFunction: one FunctionPanel for each of its three component functions.
 */
public class VectorFunctionPanel extends JPanel {
    private static final long serialVersionUID = 1L;
    private static final String[] NAMES = { "u", "v", "w" };

    private final FunctionPanel[] panels = new FunctionPanel[3];

    public VectorFunctionPanel() {
        super(new BorderLayout());
        JTabbedPane tabs = new JTabbedPane();
        for (int i = 0; i < 3; i++) {
            panels[i] = new FunctionPanel();
            tabs.addTab(NAMES[i], panels[i]);
        }
        add(tabs, BorderLayout.CENTER);
    }

    /** Edits the three components of f; null detaches the panel. */
    public void setVectorFunction(VectorFunction f) {
        for (int i = 0; i < 3; i++)
            panels[i].setFunction(f == null ? null : f.getFunction(i));
    }
}
