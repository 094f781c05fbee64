package shape3d.components.modiferpanels;

import iras.chart.parameters.ChartParameters;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JLabel;

import shape3d.dialogs.geometry.GeometryFunctionDialog;
import shape3d.modifiers.geometrymodifiers.ShapeCurvatureModifier;

/**
 * Panel for a ShapeCurvatureModifier: the common modifier header, "Properties: Edit" opening the
 * curvature curve editor and "Widget: Edit" showing the modifier's widget.
 */
public class CurvaturePanel extends ModifierPanel {

    /** The modifier the panel displays information for */
    private ShapeCurvatureModifier modifier = null;

    /** The dialog for editing the modifier, created on the first click and reused */
    private GeometryFunctionDialog dialog = null;

    private DefaultModifierPanel defaultPanel;
    private JButton editButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JButton widgetButton;

    /**
     * Creates a panel for editing a modifier
     * @param modifier the modifier the panel is to display the information for
     */
    public CurvaturePanel(ShapeCurvatureModifier modifier) {
        initComponents();
        this.modifier = modifier;
        defaultPanel.setModifier(modifier);
    }

    private void initComponents() {
        editButton = new JButton();
        defaultPanel = new DefaultModifierPanel();
        jLabel1 = new JLabel();
        widgetButton = new JButton();
        jLabel2 = new JLabel();

        setLayout(new GridBagLayout());

        editButton.setText("Edit");
        editButton.setToolTipText("Edits the curvature curve");
        editButton.setMaximumSize(new Dimension(100, 23));
        editButton.setMinimumSize(new Dimension(100, 23));
        editButton.setPreferredSize(new Dimension(100, 23));
        editButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                editButtonActionPerformed(evt);
            }
        });
        add(editButton, new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0,
                GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
                new Insets(0, 0, 5, 0), 0, 0));

        defaultPanel.setMinimumSize(null);
        defaultPanel.setPreferredSize(null);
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
            // There is no dialog class of its own: the plain curve editor of the function.
            dialog = new GeometryFunctionDialog(null, false, modifier) {
                private static final long serialVersionUID = 1L;
            };
            ChartParameters param = dialog.getChart().getParameters();
            param.setxAxisLabel("Position along the axis");
            param.setyAxisLabel("Offset of the axis");
            dialog.setTitle(modifier.getName() + " Editor");
        }
        dialog.setModifier(modifier);
        dialog.setVisible(true);
    }

    private void widgetButtonActionPerformed(ActionEvent evt) {
        showWidgetDialog(modifier);
    }
}
