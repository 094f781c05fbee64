package telnoro.paths.modifiers.panels;

import iras.components.DoubleTextField;
import iras.error.ErrorHandler;
import iras.events.ModifierChangedEvent;
import iras.events.ModifierChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import telnoro.paths.modifiers.build.RotationPathModifier;

/**
 * A panel displays the modifier for rotating a path about the origin
 * 
 */
public class RotationPathModifierPanel extends JPanel implements
		ModifierChangedListener {
	private RotationPathModifier modifier = null;
	private boolean update = false;

	public RotationPathModifierPanel(RotationPathModifier modifier) {
		initComponents();

		// The modifier must not be null; it is used at once.
		this.modifier = modifier;
		// Listening lets the fields follow angle changes made by other views of the same
		// modifier.
		this.modifier.addChangedListener(this);
		// The header edits the same modifier as this panel.
		defaultPanel.setModifier(modifier);
		updatePanel();
	}

	/**
	 * Update the panel based on the settings in the modifier
	 * */
	private void updatePanel() {
		// Setting the text fields may fire their action listeners; the flag stops those from
		// calling updateModifier with half-updated x, y, z values.
		if (update)
			return;
		update = true;
		try {
			// All three components are read from one vector, so the fields always show a single
			// consistent rotation.
			Vector3d v = modifier.getAngle();
			xField.setValue(v.x);
			yField.setValue(v.y);
			zField.setValue(v.z);
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		// Cleared outside the try so a reported error does not block later synchronisation.
		update = false;
	}

	/**
	 * Update the modifier based on the settings in the panel
	 * */
	private void updateModifier() {
		// fireChangedEvent below calls back into modifierChanged; with the flag set that
		// updatePanel returns at once.
		if (update)
			return;
		update = true;
		try {
			// The angle vector returned by the modifier is changed in place; there is no setter
			// call, so this relies on getAngle handing back the modifier's own vector.
			Vector3d v = modifier.getAngle();
			v.x = xField.getValue();
			v.y = yField.getValue();
			v.z = zField.getValue();
			// Any one field's action writes all three components, so edits to the other two fields
			// are picked up at the same time.
			modifier.fireChangedEvent();
		} catch (Exception e) {
			// Errors are written, not shown to the user.
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	public void modifierChanged(ModifierChangedEvent evt) {
		updatePanel();
	}

	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		defaultPanel = new DefaultPathModifierPanel();
		jLabel6 = new JLabel();
		yField = new DoubleTextField();
		jLabel8 = new JLabel();
		zField = new DoubleTextField();
		jLabel9 = new JLabel();
		xField = new DoubleTextField();

		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		// Zero is GridBagConstraints.REMAINDER: the default panel spans the full first row, and
		// the x, y and z rows start at gridy 1.
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(defaultPanel, gridBagConstraints);

		// Adding order does not matter: the row argument places x on 1, y on 2 and z on 3.
		addRow(jLabel6, "y:", yField, "y rotation angle (degrees)", 2, false);
		// true because row 3 is the bottom row; if the rows change, the flag must move to the
		// highest one.
		addRow(jLabel8, "z:", zField, "z rotation angle (degrees)", 3, true);
		addRow(jLabel9, "x:", xField, "x rotation angle (degrees)", 1, false);
	}

	/**
	 * Adds the label and field of one angle component on the given row; a field's action writes
	 * all three components.
	 */
	private void addRow(JLabel label, String text, DoubleTextField field, String tip, int row,
			boolean last) {
		// Fixed 100x20 sizes keep the label column one width and every row one line high.
		label.setText(text);
		label.setToolTipText(tip);
		label.setMaximumSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(label, gridBagConstraints);

		field.setToolTipText(tip);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateModifier();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		if (last) {
			// Only the z row takes the spare weight, so leftover space collects below the last row
			// and the rows stay packed at the top.
			gridBagConstraints.weightx = 1.0;
			gridBagConstraints.weighty = 1.0;
		}
		// The x and y fields have no weight of their own but still fill the column, whose width
		// follows the z field's weightx.
		add(field, gridBagConstraints);
	}

	// Variables declaration
	private DefaultPathModifierPanel defaultPanel;
	private JLabel jLabel6;
	private JLabel jLabel8;
	private JLabel jLabel9;
	private DoubleTextField xField;
	private DoubleTextField yField;
	private DoubleTextField zField;
	// End of variables declaration
}
