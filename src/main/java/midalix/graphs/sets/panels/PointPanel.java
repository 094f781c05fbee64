package midalix.graphs.sets.panels;

import iras.components.FunctionPanel;
import iras.mathparser.events.FunctionChangedEvent;
import iras.mathparser.events.FunctionChangedListener;
import iras.mathparser.functions.HybridFunction;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JPanel;
import javax.swing.JSeparator;

import midalix.graphs.sets.PointsSet;

/**
 * Editor for a PointsSet: a point editor (table of points drawn on a chart) over the shared
 * set-parameter controls. The editor works on a point-form copy of the set's function; every edit
 * is copied back into the set's function, whose update rebuilds the set's data.
 */
public class PointPanel extends JPanel implements FunctionChangedListener
{
	private PointsSet		set		= null;

	/** Point-form copy of the set's function, edited by the function panel. */
	private HybridFunction	function	= new HybridFunction();

	private FunctionPanel	functionPanel;
	private DefaultSetPanel	defaultPanel;
	private JPanel			jPanel1;
	private JSeparator		jSeparator1;

	public PointPanel(PointsSet set)
	{
		initComponents();
		// Called after initComponents, because setSet hands the function to functionPanel.
		setSet(set);
	}

	private void setSet(PointsSet set)
	{
		this.set = set;

		defaultPanel.setSet(set);

		// The listener is off while the copy and the select change the function, so their events
		// don't write back into the set. Removing it before adding keeps a single registration.
		function.removeChangedListener(this);
		function.copy(set.getFunction());
		// The editor always works on the point form.
		function.select(HybridFunction.POINT);
		function.addChangedListener(this);
		// Set last, so the editor gets the function already in point form.
		functionPanel.setFunction(function);
	}

	/**
	 * The points were edited: they go into the set's function, which tells the set.
	 */
	public void functionChanged(FunctionChangedEvent evt)
	{
		// A set of points has no analytic form, so the editor stays on the points.
		if (!HybridFunction.POINT.equals(function.getType()))
			function.select(HybridFunction.POINT);

		// Only the point form goes into the set's function; its update() then tells the set to
		// rebuild its data.
		set.getFunction().copy(function.getPoint());
		set.getFunction().update();
	}

	private void initComponents()
	{
		java.awt.GridBagConstraints gridBagConstraints;

		jPanel1 = new JPanel();
		functionPanel = new FunctionPanel();
		defaultPanel = new DefaultSetPanel();
		jSeparator1 = new JSeparator();

		setOpaque(false);
		setLayout(new GridBagLayout());

		jPanel1.setLayout(new GridBagLayout());

		// Sets the size the point editor and its chart ask for.
		functionPanel.setPreferredSize(new Dimension(345, 300));
		functionPanel.getChart().getParameters().setxAxisLabel("x");
		functionPanel.getChart().getParameters().setyAxisLabel("y");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(functionPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		// Top to bottom: the set's settings (row 0), the separator (row 1) and the point editor
		// (row 2). The editor takes the spare space.
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel1, gridBagConstraints);

		defaultPanel.setLayout(new FlowLayout());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		add(defaultPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(10, 0, 10, 0);
		add(jSeparator1, gridBagConstraints);
	}
}
