/*
 * A panel holds a FiltersParameters object and listens for its change events, each of which calls
 * updatePanel, while updateParameters calls update on the same object. A shared update flag makes
 * each of the two return at once while the other is running. Both do nothing until setParameters
 * has supplied an object.
 */
package fenviza.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;

import telnoro.project.parameters.FiltersParameters;

@SuppressWarnings("serial")
public class ParametersPanel extends JPanel implements ParametersChangedListener {

	private boolean update = false;
	
	private FiltersParameters param;
	private JPanel jPanel1;
	
    /** Creates new form ParametersPanel */
    public ParametersPanel() {
        initComponents();
        // Runs before any parameters are set, so updatePanel returns at once on the null check.
        updatePanel();
    }
    
    public void setParameters(FiltersParameters param) {
    	this.param = param;
    	// param must not be null here, since the listener is added to it directly; the panel then
    	// refreshes from it.
    	this.param.addChangedListener(this);
    	updatePanel();
    }
    
    private void updatePanel() {
		
		if (update || param == null)
			return;
		update = true;
				
		update = false;
	}
	
	private void updateParameters() {
		
		if (update || param == null)
			return;
		update = true;
		
		try {	
			param.update();
		}
		finally {
			// The finally block clears the flag even when update throws, so later calls are not
			// blocked.
			update = false;
		}
	}
	
	// --- events --------------------------------------
	
	@Override
	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}
		
    /** This method is called from within the constructor to
     * initialize the form.
     */
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jPanel1 = new JPanel();

        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        GridBagConstraints gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(5, 5, 5, 5);
        add(jPanel1, gridBagConstraints);

    }// </editor-fold>//GEN-END:initComponents
}
