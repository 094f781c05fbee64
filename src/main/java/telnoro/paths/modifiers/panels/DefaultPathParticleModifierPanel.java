/*
 * Shows and edits the path-units flag of one path particle modifier through a single labelled
 * check box. The constructor builds the components, registers the panel as a change listener of
 * the modifier and copies the flag into the box. Ticking the box writes the flag back and fires
 * the modifier's change event, and every change event re-reads the flag. The shared update flag
 * keeps these two directions from setting each other off.
 */
package telnoro.paths.modifiers.panels;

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

import telnoro.paths.modifiers.particle.PathParticleModifier;

/**
 * A panel for the settings shared by every path particle modifier: whether the modifier works
 * along the path length or along a unit length.
 */
public class DefaultPathParticleModifierPanel extends JPanel implements
		ModifierChangedListener {
	/**
	 * Set once by the constructor, which calls it straight away, so a null modifier fails during
	 * construction.
	 */
	private PathParticleModifier modifier = null;
	/**
	 * True while one direction of copying runs. A call in the other direction made during that
	 * time, such as a change event arriving while the modifier is written, returns without doing
	 * anything.
	 */
	private boolean update = false;

	public DefaultPathParticleModifierPanel(PathParticleModifier modifier) {
		// The components must exist before updatePanel runs at the end of the constructor, because
		// it reads the check box.
		initComponents();

		this.modifier = modifier;
		this.modifier.addChangedListener(this);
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
			pathUnitsCheckBox.setSelected(modifier.isPathUnits());
		} catch (Exception e) {
			// The error is only written out. Because the catch swallows it, the flag below is
			// still cleared.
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
			modifier.setPathUnits(pathUnitsCheckBox.isSelected());
			// Other listeners of the modifier get refreshed. If the event reaches this panel
			// during the call, updatePanel returns at once because update is still true.
			modifier.fireChangedEvent();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update = false;
	}

	public void modifierChanged(ModifierChangedEvent evt) {
		updatePanel();
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		pathUnitsLabel = new JLabel();
		pathUnitsCheckBox = new JCheckBox();

		setLayout(new GridBagLayout());

		pathUnitsLabel.setText("Path units:");
		pathUnitsLabel.setToolTipText("Work along the path length (checked) or along a unit length");
		pathUnitsLabel.setMaximumSize(new Dimension(100, 20));
		pathUnitsLabel.setMinimumSize(new Dimension(100, 20));
		pathUnitsLabel.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(pathUnitsLabel, gridBagConstraints);

		pathUnitsCheckBox.setToolTipText("Work along the path length (checked) or along a unit length");
		// Without its own background the box shows the panel's background.
		pathUnitsCheckBox.setOpaque(false);
		pathUnitsCheckBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				pathUnitsCheckBoxActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// Only the check box has weight, so the extra space goes to its cell and the label and box
		// stay at the top left.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(pathUnitsCheckBox, gridBagConstraints);
	}

	private void pathUnitsCheckBoxActionPerformed(ActionEvent evt) {
		updateModifier();
	}

	// Variables declaration
	private JCheckBox pathUnitsCheckBox;
	private JLabel pathUnitsLabel;
	// End of variables declaration
}
