/*
 * Shows and edits the three offsets of a ShapeDisplacementModifier below the shared name, type and
 * enabled header. Values flow both ways: updatePanel copies the modifier into the spinners, and a
 * spinner action runs updateModifier, which writes all three back and fires the modifier's change
 * event. That event comes back to this panel as modifierChanged, and the update flag turns the
 * echo into a no-op. The header panel registers its own listener on the same modifier, so both
 * parts refresh on any change.
 */
package shape3d.components.modiferpanels;

import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;

import shape3d.modifiers.geometrymodifiers.ShapeDisplacementModifier;
import telnoro.components.FormRows;

/**
 * Editor for a ShapeDisplacementModifier: the offset dx, dy, dz. It follows the modifier's own
 * change events, so edits made elsewhere appear here.
 */
public class DisplacementPanel extends JPanel implements ModifierChangedListener {

    /**
     * Set once by the constructor; a null modifier fails at the addChangedListener call there.
     */
    private ShapeDisplacementModifier modifier = null;
    /**
     * Set while values move between the modifier and the spinners, so that the events this causes
     * do not loop back.
     */
    private boolean update = false;

    private DefaultModifierPanel defaultModifierPanel1;
    private IrasJSpinner dxSpinner;
    private IrasJSpinner dySpinner;
    private IrasJSpinner dzSpinner;

    /** Creates new form DisplacementPanel */
    public DisplacementPanel(ShapeDisplacementModifier modifier) {
        // The spinners must exist before the listener is added and updatePanel runs, since both of
        // those paths read them.
        initComponents();
        this.modifier = modifier;
        this.modifier.addChangedListener(this);
        defaultModifierPanel1.setModifier(modifier);
        updatePanel();
    }

    public void modifierChanged(ModifierChangedEvent evt) {
        updatePanel();
    }

    /**
     * Copies dx, dy and dz into the spinners. An exception is shown to the user and the flag is
     * still cleared afterwards, so one failure does not block later refreshes.
     */
    public void updatePanel() {
        if (update) return;
        update = true;
        try {
            dxSpinner.setValue(modifier.getDx());
            dySpinner.setValue(modifier.getDy());
            dzSpinner.setValue(modifier.getDz());
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Writes all three spinners back even when only one changed, then fires a single change event;
     * the echo of that event stops at the guard in updatePanel.
     */
    public void updateModifier() {
        if (update) return;
        update = true;
        try {
            modifier.setDx(dxSpinner.getValue());
            modifier.setDy(dySpinner.getValue());
            modifier.setDz(dzSpinner.getValue());
            modifier.fireChangedEvent();
        } catch (Exception e) {
            ErrorHandler.display(e);
        }
        update = false;
    }

    /**
     * Adds one labelled spinner at the given row, in column 1 with a step of 0.1, wired to
     * updateModifier. Only the last row gets weighty 1.0, so it takes any extra height and the
     * rows above stay packed at the top.
     */
    private IrasJSpinner addSpinner(String text, String tip, int row, boolean last) {
        FormRows.addLabel(this, row, text, null);

        IrasJSpinner spinner = new IrasJSpinner();
        spinner.setToolTipText(tip);
        spinner.setIncrement(0.1);
        spinner.setMaximumSize(new Dimension(100, 20));
        spinner.setMinimumSize(new Dimension(100, 20));
        spinner.setPreferredSize(new Dimension(100, 20));
        spinner.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateModifier();
            }
        });
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = row;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        if (last) {
            gridBagConstraints.weighty = 1.0;
        }
        gridBagConstraints.insets = new Insets(0, 0, 5, 0);
        add(spinner, gridBagConstraints);
        return spinner;
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {
        defaultModifierPanel1 = new DefaultModifierPanel();

        setLayout(new GridBagLayout());

        defaultModifierPanel1.setMinimumSize(null);
        defaultModifierPanel1.setPreferredSize(null);
        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        // The header spans every column from column 0 and sits above the spinner rows, which start
        // at row 2.
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        add(defaultModifierPanel1, gridBagConstraints);

        dxSpinner = addSpinner("dx:", "Offset along x", 2, false);
        dySpinner = addSpinner("dy:", "Offset along y", 3, false);
        dzSpinner = addSpinner("dz:", "Offset along z", 4, true);
    }
}
