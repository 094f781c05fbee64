/*
 * Edits the smooth scale of a SmoothPathModifier through a spinner placed under the shared
 * DefaultPathModifierPanel. The constructor builds the widgets, registers the panel as a change
 * listener on the modifier and fills the spinner from it. Spinner actions copy the value into the
 * modifier and fire its change event, and change events coming back run updatePanel. The update
 * flag keeps these two directions from feeding into each other.
 */
package telnoro.paths.modifiers.panels;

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

import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.paths.modifiers.build.SmoothPathModifier;

/**
 * A panel displays the modifier for scaling the spline curve
 * 
 */
public class SmoothPathModifierPanel extends JPanel implements
		ModifierChangedListener {
	private SmoothPathModifier modifier = null;
	/**
	 * Set while either sync method runs, and both return at once when it is set. A spinner action
	 * raised by setValue, or a change event raised by fireChangedEvent, therefore cannot start a
	 * second sync inside the first.
	 */
	private boolean update = false;

	public SmoothPathModifierPanel(SmoothPathModifier modifier) {
		// Runs before the modifier is stored because defaultPanel and smoothSpinner exist only
		// after it, and both are used by the lines below and by updatePanel.
		initComponents();

		this.modifier = modifier;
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
		// Catching Exception lets the reset below run even when the read fails. Otherwise update
		// would stay set and both sync methods would return early from then on.
		try {
			// smooth spinner
			smoothSpinner.setValue(modifier.getSmoothScale());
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
			modifier.setSmoothScale(smoothSpinner.getValue());
			// The event is fired after the value is stored, so listeners see the new scale. If the
			// event reaches this panel, its updatePanel call returns early because update is still
			// true.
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
		java.awt.GridBagConstraints gridBagConstraints;

		defaultPanel = new DefaultPathModifierPanel();
		smoothSpinner = new IrasJSpinner();
		jLabel6 = new JLabel();

		setLayout(new GridBagLayout());

		gridBagConstraints = new GridBagConstraints();
		// A gridwidth of 0 is GridBagConstraints.REMAINDER, so the default panel takes the whole
		// first row, above the label and the spinner.
		gridBagConstraints.gridwidth = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(defaultPanel, gridBagConstraints);

		smoothSpinner
				.setToolTipText("Scaling factor for smooth path corners");
		// These bounds and the increment are the only limits placed on the scale; updateModifier
		// passes the spinner value to the modifier unchanged.
		smoothSpinner.setIncrement(0.1);
		smoothSpinner.setMax(1.0);
		smoothSpinner.setMaximumSize(new Dimension(100, 20));
		smoothSpinner.setMin(0.0);
		smoothSpinner.setMinimumSize(new Dimension(100, 20));
		smoothSpinner.setPrecision(1);
		smoothSpinner.setPreferredSize(new Dimension(100, 20));
		smoothSpinner.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				smoothSpinnerActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The spinner is the only weighted component, so its column takes any spare width and its
		// row any spare height, while the label column stays at its fixed 100 pixels.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(smoothSpinner, gridBagConstraints);

		jLabel6.setText("Scale:");
		jLabel6.setToolTipText("Phase of the ellipse (0-1)");
		jLabel6.setMaximumSize(new Dimension(100, 20));
		jLabel6.setMinimumSize(new Dimension(100, 20));
		jLabel6.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(jLabel6, gridBagConstraints);
	}

	private void smoothSpinnerActionPerformed(ActionEvent evt) {
		updateModifier();
	}

	// Variables declaration
	private DefaultPathModifierPanel defaultPanel;
	private JLabel jLabel6;
	private IrasJSpinner smoothSpinner;
	// End of variables declaration
}
