/*
 * Provides a Swing panel for editing an AnalyticSet. It embeds a function editor bound to the
 * set's function and a DefaultSetPanel for the shared parameters, separated by a horizontal
 * separator. The panel registers on the set's parameters, so parameter changes reach
 * parametersChanged and then updatePanel. The update flag guards against re-entry: while it is
 * true, updatePanel, updateSet and parametersChanged return immediately. This keeps changes made
 * by the panel itself from echoing back through the listeners.
 */
package midalix.graphs.sets.panels;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSeparator;

import midalix.graphs.sets.AnalyticSet;

public class AnalyticPanel extends JPanel implements ParametersChangedListener
{
	private ScientificFormat	format	= new ScientificFormat("0.00");

	private AnalyticSet	set		= null;

	private boolean				update	= false;
	
	private iras.math.components.AnalyticPanel analyticPanel;
	private DefaultSetPanel defaultPanel;
    private JPanel jPanel1;
    private JSeparator jSeparator1;
	
	public AnalyticPanel(AnalyticSet d)
	{
		// initComponents has to run before setSet, because setSet dereferences defaultPanel and
		// analyticPanel, which are null until then.
		initComponents();
		setSet(d);
		format.setThreshold(2);
		initialize();
		updatePanel();
	}

	private void setSet(AnalyticSet set)
	{
		// When rebinding, the panel unregisters from the previous set's parameters so that set's
		// changes no longer reach this panel.
		if (this.set != null)
			this.set.getParameters().removeChangedListener(this);
		
		this.set = set;
		
		this.set.getParameters().addChangedListener(this);
		
		defaultPanel.setSet(set);
		
		analyticPanel.setFunction(set.getFunction());
	}

	private void initialize()
	{
		// The flag is raised while tabs are removed, so parameter events fired meanwhile are
		// ignored. The finally block lowers it even if removeTab throws.
		update = true;
		try
		{
			analyticPanel.removeTab(1);
			analyticPanel.removeTab(3);
		}
		finally
		{
			update = false;
		}
		updatePanel();
	}

	private void updatePanel()
	{
		if (update)
			return;
		update = true;
		update = false;
	}

	private void updateSet()
	{
		if (update)
			return;
		update = true;
		update = false;
	}
	
	public void parametersChanged(ParametersChangedEvent evt)
	{
		if (update)
			return;
		updatePanel();
	}

    private void initComponents()//GEN-BEGIN:initComponents
    {
        java.awt.GridBagConstraints gridBagConstraints;

        jPanel1 = new JPanel();
        analyticPanel = new iras.math.components.AnalyticPanel();
        defaultPanel = new DefaultSetPanel();
        jSeparator1 = new JSeparator();

        setOpaque(false);
        setLayout(new GridBagLayout());

        jPanel1.setLayout(new GridBagLayout());

        // GridBagLayout sizes components from their preferred and minimum sizes, so this maximum
        // only matters to code that reads it directly.
        analyticPanel.setMaximumSize(new Dimension(345, 87));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        jPanel1.add(analyticPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(jPanel1, gridBagConstraints);

        defaultPanel.setLayout(new FlowLayout());

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
        gridBagConstraints.weightx = 1.0;
        add(defaultPanel, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        // The insets leave a 10-pixel gap above and below the separator and none at the sides. The
        // HORIZONTAL fill stretches it across the cell width.
        gridBagConstraints.insets = new Insets(10, 0, 10, 0);
        add(jSeparator1, gridBagConstraints);

    }//GEN-END:initComponents

    
}
