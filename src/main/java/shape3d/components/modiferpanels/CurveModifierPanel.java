package shape3d.components.modiferpanels;

import iras.modifiers.Modifier;
import iras.modifiers.shapemodifiers.ShapeFunctionModifier;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

import shape3d.dialogs.geometry.GeometryFunctionDialog;

/**
 * Panel for a modifier edited in a dialog of its own: the common modifier header,
 * "Properties: Edit" opening the modifier's editor dialog and "Widget: Edit" showing the
 * modifier's widget.
 */
public abstract class CurveModifierPanel<M extends Modifier> extends ModifierPanel {

    /** The modifier the panel displays information for */
    private M modifier = null;

    /** The dialog for editing the modifier, created on the first click and reused */
    private JDialog dialog = null;

    private DefaultModifierPanel defaultPanel;
    private JButton editButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton widgetButton;

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     * @param editToolTip the tool tip of the "Properties: Edit" button
     */
    protected CurveModifierPanel(M modifier, String editToolTip) {
        // initComponents must run first because it creates defaultPanel, which is handed the
        // modifier below.
        initComponents(editToolTip);
        this.modifier = modifier;
        defaultPanel.setModifier(modifier);
    }

    /** Creates the dialog editing the modifier; called on the first click of "Properties: Edit". */
    protected abstract JDialog createDialog(M modifier);

    /**
     * Passes the modifier to the dialog again before it is shown. The curve dialogs are
     * GeometryFunctionDialogs; a panel with another dialog overrides this.
     */
    protected void setDialogModifier(JDialog dialog, M modifier) {
        ((GeometryFunctionDialog) dialog).setModifier((ShapeFunctionModifier) modifier);
    }

    private void initComponents(String editToolTip) {
        editButton = new JButton();
        defaultPanel = new DefaultModifierPanel();
        jLabel1 = new JLabel();
        widgetButton = new JButton();
        jLabel2 = new JLabel();

        setLayout(new GridBagLayout());

        editButton.setText("Edit");
        editButton.setToolTipText(editToolTip);
        editButton.setMaximumSize(new Dimension(100, 23));
        editButton.setMinimumSize(new Dimension(100, 23));
        editButton.setPreferredSize(new Dimension(100, 23));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        // Rows: 1 is the header across all columns, 2 is "Properties:" with its button, 3 is
        // "Widget:" with its button. Labels sit in column 0 and buttons in column 1.
        add(editButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

        // Clearing these sizes lets the header's own contents decide its size.
        defaultPanel.setMinimumSize(null);
        defaultPanel.setPreferredSize(null);
        // A gridwidth of 0 is GridBagConstraints.REMAINDER, so the header spans the whole row.
        add(defaultPanel, new GridBagConstraints(0, 1, 0, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
                new Insets(0, 0, 0, 0), 0, 0));

        jLabel1.setText("Properties:");
        jLabel1.setMaximumSize(new Dimension(100, 20));
        jLabel1.setMinimumSize(new Dimension(100, 20));
        jLabel1.setPreferredSize(new Dimension(100, 20));
        add(jLabel1, new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 5, 0), 0, 0));

        widgetButton.setText("Edit");
        widgetButton.setMaximumSize(new Dimension(100, 23));
        widgetButton.setMinimumSize(new Dimension(100, 23));
        widgetButton.setPreferredSize(new Dimension(100, 23));
        widgetButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                widgetButtonActionPerformed(evt);
            }
        });
        // Weights of 1.0 give this last button all spare space, which keeps the rows packed at the
        // top left.
        add(widgetButton, new GridBagConstraints(1, 3, 1, 1, 1.0, 1.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 0, 0), 0, 0));

        jLabel2.setText("Widget:");
        jLabel2.setMaximumSize(new Dimension(100, 20));
        jLabel2.setMinimumSize(new Dimension(100, 20));
        jLabel2.setPreferredSize(new Dimension(100, 20));
        add(jLabel2, new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.NONE,
                new Insets(0, 0, 0, 0), 0, 0));
    }

    /**
     * Opens the dialog for editing the modifier, creating it on the first click; each click
     * passes the modifier again before showing it.
     */
    private void editButtonActionPerformed(ActionEvent evt) {
        if (dialog == null) {
            dialog = createDialog(modifier);
        }
        // The default setDialogModifier casts to GeometryFunctionDialog and ShapeFunctionModifier.
        // A subclass whose dialog or modifier is of another type must override it, or this click
        // throws ClassCastException.
        setDialogModifier(dialog, modifier);
        dialog.setVisible(true);
    }

    /**
     * The widget dialog belongs to ModifierPanel and is reused across clicks.
     */
    private void widgetButtonActionPerformed(ActionEvent evt) {
        showWidgetDialog(modifier);
    }
}
