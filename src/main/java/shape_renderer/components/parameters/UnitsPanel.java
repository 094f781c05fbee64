/*
 * Edits the project's unit settings in a Swing panel: world, image and energy units, plus a
 * distance made of a value and its units. initialize fills the combo lists, binds the panel to the
 * project's UnitParameters and registers it as a change listener, so it must run before
 * updatePanel or updateParameters can reach param. updatePanel copies the parameter values into
 * the widgets, and updateParameters copies the widget values back and calls param.update(). Every
 * widget's action listener calls updateParameters. Both directions check and set the inherited
 * update flag, so widget changes made during one pass do not start the other.
 */
package shape_renderer.components.parameters;

import iras.components.IrasJComboBox;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.units.distance.Distance;
import iras.units.distance.DistanceUnits;
import iras.units.distance.angle.AngleUnits;

import java.awt.GridBagConstraints;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.UnitParameters;

public class UnitsPanel extends ParametersPanel
{
	/**
	 * Null until initialize runs; it is the same object the panel listens to for changes.
	 */
	private UnitParameters param = null;
	private JPanel distancePanel;
	private IrasJSpinner distanceSpinner;
	private JComboBox distanceUnitsComboBox;
	private JComboBox energyUnitsComboBox;
	private JComboBox imageUnitsComboBox;
	private JLabel jLabel13;
	private JLabel jLabel14;
	private JLabel jLabel15;
	private JLabel jLabel16;
	private JComboBox worldUnitsComboBox;
	
	public UnitsPanel()
	{
		initComponents();
	}
	
	protected final void initialize()
	{
		// The world and image lists hold the angle types first and then the distance types. The
		// distance combo gets only the distance types.
		ArrayList<DistanceUnits> dList = AngleUnits.getTypes();
		dList.addAll(DistanceUnits.getTypes());
		worldUnitsComboBox.setModel(new DefaultComboBoxModel<>(dList.toArray()));
		imageUnitsComboBox.setModel(new DefaultComboBoxModel<>(dList.toArray()));
		distanceUnitsComboBox.setModel(new DefaultComboBoxModel<>(DistanceUnits.getTypes().toArray()));
		// Binds to the project's live unit parameters rather than a copy, so edits here go
		// straight into the project.
		param = Project.instance().getParameters().unitParam;
		param.addChangedListener(this);
		
		// Adding the first item to an empty JComboBox selects it and fires an action event. With
		// the flag set, that event's updateParameters call returns at once and does not overwrite
		// the stored energy units with the first list entry.
		update = true;
		ArrayList<String> types = UnitParameters.getEnergyUnitTypes();
		for (int i=0; i < types.size(); i++) {
			energyUnitsComboBox.addItem(types.get(i));
		}
		update = false;
		
		// Shows the stored values only after every list is filled, so each selection can find its
		// item.
		updatePanel();
	}

	@Override
	public void updatePanel() {
		if (update) return;
		update=true;
		try {
			// Units are matched by class, not by equality, because param holds its own unit
			// instances rather than the combo entries.
			IrasJComboBox.setSelectedClass(param.getWorldUnits().getClass(), worldUnitsComboBox);
			IrasJComboBox.setSelectedClass(param.getImageUnits().getClass(), imageUnitsComboBox);
			energyUnitsComboBox.setSelectedItem(param.getEnergyUnits());
			Distance d = param.getDistance();
			IrasJComboBox.setSelectedClass(d.getUnits().getClass(), distanceUnitsComboBox);					
			distanceSpinner.setValue(d.get());
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		// The flag is cleared after the catch, so an exception inside the try still re-enables
		// both directions.
		update=false;
	}

	@Override
	public void updateParameters()
	{
		if (update) return;
		update=true;
		try {
			// Stores the result of copy() rather than the list entry itself, so param and the
			// combo do not hold the same object.
			param.setWorldUnits((DistanceUnits)(((DistanceUnits) worldUnitsComboBox.getSelectedItem()).copy()));
			param.setImageUnits((DistanceUnits)(((DistanceUnits) imageUnitsComboBox.getSelectedItem()).copy()));
			param.setEnergyUnits(energyUnitsComboBox.getSelectedItem().toString());
			// The Distance is changed in place through param's own reference. Its units are set
			// before its number.
			Distance d = param.getDistance();
			d.setUnits((DistanceUnits)(((DistanceUnits) distanceUnitsComboBox.getSelectedItem()).copy()));
			d.set(distanceSpinner.getValue());
			// If this notifies the panel as a listener, updatePanel returns at once because the
			// flag is still set.
			param.update();
		}
		catch (Exception e) {
			ErrorHandler.writeError(e);
		}
		update=false;
	}
	
    /**
     * Builds a two-column grid with labels in column 0 and controls in column 1. Rows run world
     * (0), image (1), energy (2) and distance (3). The distance row is a nested panel with the
     * spinner, which stretches, and a 50-pixel units combo.
     */
    private void initComponents() {
    	GridBagConstraints gridBagConstraints;

    	distancePanel = new JPanel();
    	distanceUnitsComboBox = new JComboBox();
    	distanceSpinner = new IrasJSpinner();
    	worldUnitsComboBox = new JComboBox();
    	imageUnitsComboBox = new JComboBox();
    	jLabel14 = new JLabel();
    	jLabel15 = new JLabel();
    	jLabel13 = new JLabel();
    	jLabel16 = new JLabel();
    	energyUnitsComboBox = new JComboBox();

    	setLayout(new java.awt.GridBagLayout());

    	// Left non-opaque so the outer panel's background shows through the distance row.
    	distancePanel.setOpaque(false);
    	distancePanel.setLayout(new java.awt.GridBagLayout());

    	distanceUnitsComboBox.setMinimumSize(new java.awt.Dimension(50, 20));
    	distanceUnitsComboBox.setPreferredSize(new java.awt.Dimension(50, 20));
    	distanceUnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			distanceUnitsComboBoxActionPerformed(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    	distancePanel.add(distanceUnitsComboBox, gridBagConstraints);

    	distanceSpinner.setShowSpinner(false);
    	distanceSpinner.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			distanceSpinnerActionPerformed(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 5);
    	distancePanel.add(distanceSpinner, gridBagConstraints);

    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.weightx = 1.0;
    	gridBagConstraints.weighty = 1.0;
    	add(distancePanel, gridBagConstraints);

    	worldUnitsComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
    	worldUnitsComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
    	worldUnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			worldUnitsComboBoxActionPerformed(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    	add(worldUnitsComboBox, gridBagConstraints);

    	imageUnitsComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
    	imageUnitsComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
    	imageUnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			imageUnitsComboBoxActionPerformed(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    	add(imageUnitsComboBox, gridBagConstraints);

    	jLabel14.setText("World Units:");
    	jLabel14.setMaximumSize(new java.awt.Dimension(100, 20));
    	jLabel14.setMinimumSize(new java.awt.Dimension(100, 20));
    	jLabel14.setPreferredSize(new java.awt.Dimension(100, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 0;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	add(jLabel14, gridBagConstraints);

    	jLabel15.setText("Energy Units:");
    	jLabel15.setMaximumSize(new java.awt.Dimension(100, 20));
    	jLabel15.setMinimumSize(new java.awt.Dimension(100, 20));
    	jLabel15.setPreferredSize(new java.awt.Dimension(100, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	add(jLabel15, gridBagConstraints);

    	jLabel13.setText("Distance");
    	jLabel13.setMaximumSize(new java.awt.Dimension(100, 20));
    	jLabel13.setMinimumSize(new java.awt.Dimension(100, 20));
    	jLabel13.setPreferredSize(new java.awt.Dimension(100, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 3;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	add(jLabel13, gridBagConstraints);

    	jLabel16.setText("Image Units:");
    	jLabel16.setMaximumSize(new java.awt.Dimension(100, 20));
    	jLabel16.setMinimumSize(new java.awt.Dimension(100, 20));
    	jLabel16.setPreferredSize(new java.awt.Dimension(100, 20));
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 0;
    	gridBagConstraints.gridy = 1;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	add(jLabel16, gridBagConstraints);

    	energyUnitsComboBox.setMinimumSize(new java.awt.Dimension(100, 20));
    	energyUnitsComboBox.setPreferredSize(new java.awt.Dimension(100, 20));
    	energyUnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
    		public void actionPerformed(java.awt.event.ActionEvent evt) {
    			energyUnitsComboBoxActionPerformed(evt);
    		}
    	});
    	gridBagConstraints = new java.awt.GridBagConstraints();
    	gridBagConstraints.gridx = 1;
    	gridBagConstraints.gridy = 2;
    	gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
    	gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
    	gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
    	add(energyUnitsComboBox, gridBagConstraints);

    }

    /**
     * All five handlers do the same thing: any widget change pushes the whole panel state into
     * param.
     */
    private void distanceUnitsComboBoxActionPerformed(ActionEvent evt) {
    	updateParameters();
    }

    private void worldUnitsComboBoxActionPerformed(ActionEvent evt) {
    	updateParameters();
    }

    private void imageUnitsComboBoxActionPerformed(ActionEvent evt) {
    	updateParameters();
    }

    private void energyUnitsComboBoxActionPerformed(ActionEvent evt) {
    	updateParameters();
    }

    private void distanceSpinnerActionPerformed(ActionEvent evt) {
    	updateParameters();
    }

}
