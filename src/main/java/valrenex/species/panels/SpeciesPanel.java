package valrenex.species.panels;

import iras.components.FunctionPanel;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.AnalyticFunction;
import iras.mathparser.functions.Function;
import iras.mathparser.functions.HybridFunction;
import iras.mathparser.functions.MultiFunction;
import iras.mathparser.functions.PointFunction;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

import telnoro.ShapeDialog;

/**
 * Base of the panels that edit one species. Each subclass copies the species into its controls in
 * updatePanel() and writes them back in updateSpecies(). The coefficient functions of a species
 * (MultiFunction) are edited through openDialog() / getFunctionFromDialog().
 */
public abstract class SpeciesPanel extends JPanel {

    private static final long serialVersionUID = 1L;

    /**
     * Result of the last function dialog: the edited function, or the function passed in when the
     * dialog was cancelled or nothing was changed.
     */
    private MultiFunction dialogFunction = null;

    /**
     * Creates a new species panel.
     */
    public SpeciesPanel() {
        super();
    }

    /**
     * Updates the panel from the species.
     */
    protected abstract void updatePanel();

    /**
     * Updates the species from the panel.
     */
    protected abstract void updateSpecies();

    /**
     * Opens a modal dialog with a function editor on a copy of f. The edit is read afterwards with
     * getFunctionFromDialog(); f itself is not changed.
     * @param f Function to edit
     * @param title Title of the dialog (and y axis label)
     * @param xLabel Label of the x axis
     */
    protected void openDialog(MultiFunction f, String title, String xLabel) {
        // Preset to f, so closing the window with neither Done nor Cancel also yields f.
        dialogFunction = f;

        // With no function, the editor starts from an empty hybrid function.
        final Function inner = f != null ? f.getFunction() : null;
        final HybridFunction edit = new HybridFunction();
        if (inner != null)
            edit.copy(inner);

        // Any edit in the function panel fires a change of the edited function.
        final boolean[] changed = new boolean[] { false };
        // A one-element array because the anonymous listener can only capture final locals but
        // must set the flag.
        edit.addChangedListener(new FunctionChangedListener() {
            public void functionChanged(FunctionChangedEvent evt) {
                changed[0] = true;
            }
        });

        final ShapeDialog dialog = new ShapeDialog(this, true);
        dialog.setTitle(title);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        FunctionPanel functionPanel = new FunctionPanel();
        functionPanel.getChart().getParameters().setxAxisLabel(xLabel);
        functionPanel.getChart().getParameters().setyAxisLabel(title);
        functionPanel.setPreferredSize(new Dimension(450, 400));
        functionPanel.setFunction(edit);

        JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        JButton doneButton = new JButton("Done");
        JButton cancelButton = new JButton("Cancel");
        doneButton.setPreferredSize(new Dimension(80, 20));
        cancelButton.setPreferredSize(new Dimension(80, 20));
        buttonPanel.add(doneButton);
        buttonPanel.add(cancelButton);

        final MultiFunction original = f;
        doneButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // Done without any change returns f itself, not a copy. Only a changed edit
                // becomes a new MultiFunction.
                if (changed[0])
                    dialogFunction = new MultiFunction(toFunction(edit, inner));
                else
                    dialogFunction = original;
                dialog.dispose();
            }
        });
        cancelButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                dialogFunction = original;
                dialog.dispose();
            }
        });

        dialog.getContentPane().setLayout(new BorderLayout());
        dialog.getContentPane().add(functionPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttonPanel, BorderLayout.SOUTH);
        dialog.pack();
        // The lines below run once setVisible returns, which they take to be after the dialog has
        // closed.
        dialog.setVisible(true);

        // The panel lets go of the edited function before that function is disposed.
        functionPanel.setFunction(null);
        edit.dispose();
    }

    /**
     * Returns the function of the last dialog opened with openDialog().
     * @return MultiFunction
     */
    protected MultiFunction getFunctionFromDialog() {
        return dialogFunction;
    }

    /**
     * Turns the edited hybrid function back into a plain function of the selected form, so the
     * MultiFunction can still bind the mapped variables of an analytic function. A point function
     * keeps the class of the function it replaces (e.g. its own interpolation).
     */
    private static Function toFunction(HybridFunction edit, Function inner) {
        // A hybrid function stays hybrid: the whole edit is copied.
        if (inner instanceof HybridFunction)
            return edit.copy();
        if (HybridFunction.POINT.equals(edit.getType())) {
            // inner is copied first to keep its class, then its points are overwritten with the
            // edited ones.
            if (inner instanceof PointFunction) {
                Function f = inner.copy();
                f.copy(edit.getPoint());
                return f;
            }
            return edit.getPoint().copy();
        }
        // Any type other than POINT becomes a new AnalyticFunction.
        AnalyticFunction a = new AnalyticFunction();
        a.copy(edit.getAnalytic());
        return a;
    }
}
