/*
 * Edits a projection path modifier: a radial flag and a three-part direction, shown under the
 * shared modifier header. The constructor builds the components, registers the panel for the
 * modifier's change events, gives the same modifier to the header and fills the controls. An
 * action on any of the four controls copies all of them back into the modifier and fires a change
 * event, and a change event refills the controls. The update flag keeps these two directions from
 * calling each other. The direction fields are enabled only while the projection is not radial.
 */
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

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.vecmath.Vector3d;

import telnoro.paths.modifiers.build.ProjectionPathModifier;
import telnoro.components.FormRows;

/**
 * A panel displays the modifier for projecting a path onto the guide system: radially from the
 * guide system's origin, or along a fixed direction.
 * 
 */
public class ProjectionPathModifierPanel extends JPanel implements
		ModifierChangedListener {
	/**
	 * Set once by the constructor, which dereferences it at once, so a null modifier fails during
	 * construction.
	 */
	private ProjectionPathModifier modifier = null;
	private boolean update = false;

	public ProjectionPathModifierPanel(ProjectionPathModifier modifier) {
		initComponents();

		this.modifier = modifier;
		// A change made elsewhere to this modifier refills the fields. A change fired by this
		// panel itself is ignored while update is set.
		this.modifier.addChangedListener(this);
		defaultPanel.setModifier(modifier);
		updatePanel();
	}

	/**
	 * Update the panel based on the settings in the modifier
	 * */
	private void updatePanel() {
		if (update)
			return;
		update = true;
		try {
			radialCheckBox.setSelected(modifier.isRadial());
			Vector3d v = modifier.getDirection();
			xField.setValue(v.x);
			yField.setValue(v.y);
			zField.setValue(v.z);
			// This runs after the check box has been set, so the enabled state follows the
			// modifier's flag rather than the previous state of the box.
			enableDirection();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	/**
	 * Update the modifier based on the settings in the panel
	 * */
	private void updateModifier() {
		if (update)
			return;
		update = true;
		try {
			// All four controls are written on every action, so editing one field also writes the
			// current values of the other three.
			modifier.setRadial(radialCheckBox.isSelected());
			// The direction vector returned by the modifier is changed in place.
			Vector3d v = modifier.getDirection();
			// The fields are copied even while the projection is radial. For example, x 0, y 0, z
			// 1 stays stored as (0, 0, 1), ready for when radial is turned off.
			v.x = xField.getValue();
			v.y = yField.getValue();
			v.z = zField.getValue();
			// Called again here because the action may have been the radial box itself, whose new
			// state decides whether the fields can be edited.
			enableDirection();
			modifier.fireChangedEvent();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	/**
	 * The direction is only used when the projection is not radial.
	 */
	private void enableDirection() {
		// A ticked box gives false, which greys out all three direction fields. An unticked box
		// enables them.
		boolean enabled = !radialCheckBox.isSelected();
		xField.setEnabled(enabled);
		yField.setEnabled(enabled);
		zField.setEnabled(enabled);
	}

	public void modifierChanged(ModifierChangedEvent evt) {
		updatePanel();
	}

	/**
	 * Puts the label in column 0 and the field in column 1 of the given row. Each field's action
	 * runs the full updateModifier.
	 */
	private void addField(int row, String text, String tip, DoubleTextField field) {
		FormRows.addLabel(this, row, text, tip);

		field.setToolTipText(tip);
		field.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateModifier();
			}
		});
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The field column takes the spare width, so the fields stretch while the labels keep
		// their 100-pixel width.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(field, gridBagConstraints);
	}

	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		defaultPanel = new DefaultPathModifierPanel();
		radialLabel = new JLabel();
		radialCheckBox = new JCheckBox();
		xField = new DoubleTextField();
		yField = new DoubleTextField();
		zField = new DoubleTextField();

		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		// Zero is GridBagConstraints.REMAINDER: the default panel spans the full first row.
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(defaultPanel, gridBagConstraints);

		radialLabel.setText("Radial:");
		radialLabel.setToolTipText("Project from the origin of the guide system (otherwise along the direction)");
		radialLabel.setMaximumSize(new Dimension(100, 20));
		radialLabel.setMinimumSize(new Dimension(100, 20));
		radialLabel.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(radialLabel, gridBagConstraints);

		radialCheckBox.setToolTipText("Project from the origin of the guide system (otherwise along the direction)");
		// Removes the box's inner padding.
		radialCheckBox.setMargin(new Insets(0, 0, 0, 0));
		radialCheckBox.setOpaque(false);
		radialCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateModifier();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(radialCheckBox, gridBagConstraints);

		// The header occupies row 0 and the radial row is row 1, so the direction fields go in
		// rows 2 to 4 and the filler goes in row 5.
		addField(2, "x:", "x direction of the projection", xField);
		addField(3, "y:", "y direction of the projection", yField);
		addField(4, "z:", "z direction of the projection", zField);

		// Only this filler has weight, so the rows stay packed at the top left.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 5;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(new JPanel(), gridBagConstraints);
	}

	// Variables declaration
	private DefaultPathModifierPanel defaultPanel;
	private JCheckBox radialCheckBox;
	private JLabel radialLabel;
	private DoubleTextField xField;
	private DoubleTextField yField;
	private DoubleTextField zField;
	// End of variables declaration
}
