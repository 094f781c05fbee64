/*
 * Swing panel that shows and edits the molecular data directory held by a PhysicsParameters
 * object, with a text field and a browse button bound to it. Syncing runs both ways: updatePanel
 * copies the stored directory into the field, and updateParameters writes the field back and calls
 * param.update(). A shared update flag keeps the two directions from re-entering each other. Until
 * setParameters binds an object, both directions do nothing.
 */
package valrenex.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.GridBagConstraints;

import javax.swing.JPanel;

import telnoro.project.parameters.PhysicsParameters;

public class ParametersPanel extends JPanel implements ParametersChangedListener {

	/**
	 * Re-entry guard that stays true while either sync direction runs, so a change notice raised
	 * during a write-back is ignored instead of rewriting the field.
	 */
	private boolean update = false;
	private PhysicsParameters param;
	
    private javax.swing.JPanel jPanel1;
    private iras.components.BrowseJButton browseButton;
    private javax.swing.JTextField molDataField;
    private javax.swing.JLabel jLabel35;
    private javax.swing.JPanel molDataPanel;
	
	public ParametersPanel() {
		// Must run first, because browseButton and molDataField stay null until initComponents
		// creates them; updatePanel below then returns at once, since param is still null.
		initComponents();
		browseButton.setTextField(molDataField);
		browseButton.setDirectories(true);
		updatePanel();
	}
	
	public void setParameters(final PhysicsParameters param) {
		this.param = param;
		// The panel listens for later changes to this object; passing null throws a
		// NullPointerException here.
		this.param.addChangedListener(this);
		updatePanel();
	}
	
	private void updatePanel() {
		// Skips the copy when a sync is already in progress or no parameters are bound.
		if(update || param == null) return;		
		update = true;
		try {
			molDataField.setText(param.getMolDataDir());
		} finally {
			// The finally block clears the flag even if reading or setting the text throws;
			// otherwise every later sync would be skipped.
			update = false;
		}
	}

	private void updateParameters() {
		if(update || param == null) return;		
		update = true;
		try {
			param.setMolDataDir(molDataField.getText());
			// Runs while the flag is still true, so any parametersChanged callback that arrives
			// during this call reaches updatePanel and returns without touching the field.
			param.update();
		} finally {
			update = false;
		}
	}
	
	/**
	 * Refreshes the field when the parameters change, unless this panel is the one writing them.
	 */
	public void parametersChanged(final ParametersChangedEvent evt) {
		updatePanel();
	}
	
    private void initComponents() {

        jPanel1 = new javax.swing.JPanel();
        molDataPanel = new javax.swing.JPanel();
        molDataField = new javax.swing.JTextField();
        jLabel35 = new javax.swing.JLabel();
        browseButton = new iras.components.BrowseJButton();

        setLayout(new java.awt.GridBagLayout());

        jPanel1.setLayout(new java.awt.GridBagLayout());

        molDataPanel.setLayout(new java.awt.GridBagLayout());

        molDataField.setMaximumSize(new java.awt.Dimension(100, 20));
        molDataField.setMinimumSize(new java.awt.Dimension(200, 20));
        molDataField.setPreferredSize(new java.awt.Dimension(200, 20));
        // A JTextField fires its action on Enter, so typed text reaches the parameters only when
        // the user presses Enter, not on each keystroke or on focus loss.
        molDataField.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                molDataFieldupdate(evt);
            }
        });

        // The label sits at row 0, and the field at row 1, column 0, where weightx lets it
        // stretch; the 20x20 browse button takes row 1, column 1.
        GridBagConstraints gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        molDataPanel.add(molDataField, gridBagConstraints);

        jLabel35.setText("Molecular Data Directory:");
        jLabel35.setMaximumSize(new java.awt.Dimension(100, 20));
        jLabel35.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel35.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        molDataPanel.add(jLabel35, gridBagConstraints);

        browseButton.setMaximumSize(new java.awt.Dimension(20, 20));
        browseButton.setMinimumSize(new java.awt.Dimension(20, 20));
        browseButton.setPreferredSize(new java.awt.Dimension(20, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        molDataPanel.add(browseButton, gridBagConstraints);

        // molDataPanel is the only child of jPanel1, and empty GridBagLayout rows have no height,
        // so gridy 8 still places it at the top.
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 8;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(molDataPanel, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.fill = java.awt.GridBagConstraints.BOTH;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        // jPanel1 fills this panel in both directions, with a 5-pixel margin on every side.
        gridBagConstraints.insets = new java.awt.Insets(5, 5, 5, 5);
        add(jPanel1, gridBagConstraints);

    }

    /**
     * Enter handler for the field; the event object is unused and the work goes to
     * updateParameters.
     */
    private void molDataFieldupdate(java.awt.event.ActionEvent evt) {
        updateParameters();
    }
}
