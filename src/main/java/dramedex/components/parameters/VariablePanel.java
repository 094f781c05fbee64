/*
 * A Swing form that shows and edits an AnimatedParameter's time units, enabled flag, stamp text
 * and stamp format. A parameter arrives through setParameter, either directly or from an
 * AnimatedParameterSelectedEvent, and updatePanel copies its values into the controls. Each
 * control's action listener calls updateParameters, which writes all four values back and then
 * calls param.update(). The shared update flag keeps these two directions from setting each other
 * off, because selecting a combo box item from code fires that box's action listener.
 */
package dramedex.components.parameters;

import iras.units.time.TimeUnits;

import java.util.ArrayList;

import javax.swing.JPanel;

import dramedex.events.AnimatedParameterSelectedEvent;
import dramedex.events.AnimatedParameterSelectedListener;
import dramedex.parameters.AnimatedParameter;

/**
 * Panel for editing the units, enabled state and stamp of an animated parameter
 */
public class VariablePanel extends JPanel
						 implements AnimatedParameterSelectedListener{

	// The parameter that is being modified
	private AnimatedParameter param = null;

	// Flag for updating the panel
	private boolean update = false;

	/** Creates new form VariablePanel */
	public VariablePanel() {
		// Must run first, so that timeUnitsComboBox exists before the loop below fills it.
		initComponents();

		// Add time units available
		update = true;
		// Adding the first item to the empty combo box selects it and fires its listener; the
		// update flag set just above makes updateParameters return at once, which matters because
		// param is still null at this point.
		ArrayList<TimeUnits> types = TimeUnits.getTypes();
		for(int i = 0; i < types.size(); i++)
			timeUnitsComboBox.addItem(types.get(i));
		// Cleared so that later setParameter calls and user edits are no longer ignored.
		update = false;
	}

	/**
	 * Sets the parameter this panel should display
	 */
	public void setParameter(AnimatedParameter param){
		this.param = param;
		updatePanel();
	}

	/**
	 * Updates the panel
	 */
	protected void updatePanel(){
		// Returning while the flag is set stops a refresh that starts during a write-back from
		// overwriting controls that are still being read.
		if(update)
			return;

		// Get the parameter
		update = true;

		// Any exception is swallowed, so a failure leaves the remaining controls as they were but
		// still reaches the flag reset below.
		try{
			int count = timeUnitsComboBox.getItemCount();
			// Matching is by runtime class rather than by identity, because setUnits stores a copy
			// and never the combo item itself. There is no break, so if two items share a class,
			// the later one stays selected. The selection fires the combo box listener, which is
			// ignored because the flag is set.
			for(int i = 0; i < count; i++){
				TimeUnits tUnits = timeUnitsComboBox.getItemAt(i);
				if(tUnits.getClass() == param.getUnits().getClass())
					timeUnitsComboBox.setSelectedIndex(i);
			}

            enabledCheckBox.setSelected(param.isEnabled());
            stampField.setText(param.getStamp());
            stampFormatField.setText(param.getStampFormat());
		}catch(Exception e){
		}

		// Reset outside the try, so that a swallowed exception cannot leave the panel ignoring all
		// later events.
		update = false;
	}

	/**
	 * Updates the parameter
	 */
	protected void updateParameters(){
		// This check is what stops the programmatic combo box selections made in the constructor
		// and in updatePanel from being written back into the parameter.
		if(update)
			return;

		update = true;
		try{
			// All four values are written whichever control fired, so the parameter always takes
			// the state of the whole form. setUnits stores a copy of the selected TimeUnits, not
			// the combo item.
			param.setUnits((TimeUnits)timeUnitsComboBox.getSelectedItem());
            param.setEnabled(enabledCheckBox.isSelected());
            // Text fields fire only on Enter, so stamp text typed without pressing Enter reaches
            // the parameter only when some other control fires.
            param.setStamp(stampField.getText());
            param.setStampFormat(stampFormatField.getText());
			// Called after all four setters, so it acts on the complete new state.
			param.update();
		}catch(Exception e){
		}
		update = false;
	}

	/**
	 * Sets the parameter being displayed
	 */
	public void animatedParameterSelected(AnimatedParameterSelectedEvent evt) {
		// Lets the panel follow whichever parameter is selected elsewhere, without the caller
		// holding a reference to it.
		setParameter(evt.getParameter());
	}

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        java.awt.GridBagConstraints gridBagConstraints;

        jLabel1 = new javax.swing.JLabel();
        timeUnitsComboBox = new javax.swing.JComboBox<>();
        jLabel2 = new javax.swing.JLabel();
        enabledCheckBox = new javax.swing.JCheckBox();
        jLabel3 = new javax.swing.JLabel();
        stampField = new javax.swing.JTextField();
        jLabel4 = new javax.swing.JLabel();
        stampFormatField = new javax.swing.JTextField();

        // Labels sit in column 0 and their controls in column 1, in rows 0 to 3: time units,
        // enabled, stamp, stamp format.
        setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Stamp Format:");
        jLabel1.setToolTipText("The format for the stamp");
        jLabel1.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel1, gridBagConstraints);

        timeUnitsComboBox.setMinimumSize(new java.awt.Dimension(100, 23));
        timeUnitsComboBox.setPreferredSize(new java.awt.Dimension(100, 23));
        // Fires for programmatic selections as well as user choices, which is why updateParameters
        // has to check the update flag.
        timeUnitsComboBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                timeUnitsComboBoxupdate(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(timeUnitsComboBox, gridBagConstraints);

        jLabel2.setText("Time Units:");
        jLabel2.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel2, gridBagConstraints);

        enabledCheckBox.setOpaque(false);
        enabledCheckBox.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                enabledCheckBoxActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(enabledCheckBox, gridBagConstraints);

        jLabel3.setText("Enabled:");
        jLabel3.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel3.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel3.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        add(jLabel3, gridBagConstraints);

        stampField.setToolTipText("Name to be stamped onto output images");
        stampField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(stampField, gridBagConstraints);

        jLabel4.setText("Stamp:");
        jLabel4.setToolTipText("Name to be stamped onto output images");
        jLabel4.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel4.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel4.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(jLabel4, gridBagConstraints);

        stampFormatField.setToolTipText("The format for the stamp");
        stampFormatField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                stampFormatFieldActionPerformed(evt);
            }
        });

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        // As the only row with vertical weight, the last row takes all the spare height, and the
        // NORTHWEST anchor keeps the four rows packed at the top.
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 5, 0);
        add(stampFormatField, gridBagConstraints);

    }//GEN-END:initComponents

	/**
	 * Every control handler delegates to the same write-back, so the parameter gets all four
	 * fields on every change.
	 */
	private void stampFormatFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampFormatFieldActionPerformed
		updateParameters();
	}//GEN-LAST:event_stampFormatFieldActionPerformed

	private void stampFieldActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_stampFieldActionPerformed
		updateParameters();
	}//GEN-LAST:event_stampFieldActionPerformed

	private void enabledCheckBoxActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_enabledCheckBoxActionPerformed
		updateParameters();
	}//GEN-LAST:event_enabledCheckBoxActionPerformed

	private void timeUnitsComboBoxupdate(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_timeUnitsComboBoxupdate
		updateParameters();
	}//GEN-LAST:event_timeUnitsComboBoxupdate

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JCheckBox enabledCheckBox;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JLabel jLabel2;
    private javax.swing.JLabel jLabel3;
    private javax.swing.JLabel jLabel4;
    private javax.swing.JTextField stampField;
    private javax.swing.JTextField stampFormatField;
    /**
     * Holds TimeUnits instances taken from TimeUnits.getTypes, one per unit type; updatePanel
     * matches them by class.
     */
    private javax.swing.JComboBox<TimeUnits> timeUnitsComboBox;
    // End of variables declaration//GEN-END:variables

}
