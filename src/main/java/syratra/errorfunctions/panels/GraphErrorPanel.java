/*
 * Edits a GraphErrorFunction and keeps its graph list current. setErrorFunction stores the
 * function, hands it this panel's chart to draw into, subscribes the panel to the project's graph
 * parameters and fills the widgets through updatePanel; any later change event from those
 * parameters refills them the same way. Actions of the graph box and the sigma spinner call
 * updateErrorFunction, which copies both back. The shared update flag matters here: rebuilding the
 * combo box changes its selection and fires its action, which would otherwise write the first
 * listed graph into the function in the middle of the refresh.
 */
package syratra.errorfunctions.panels;

import iras.components.IrasJSpinner;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;

import telnoro.project.Project;
import telnoro.project.parameters.MidaLixParameters;

import midalix.graphs.MidaLix;

import syratra.errorfunctions.GraphErrorFunction;

/**
 * Settings of the graph error function: the graph whose "Observed" points are compared with its
 * "Model Data" function, and sigma, the error assumed for every observed point. The error graph
 * beside them shows the error at each optimisation step.
 */
public class GraphErrorPanel extends JPanel implements ParametersChangedListener
{
	/**
	 * Null until setErrorFunction; both copy methods return at once while it is null.
	 */
	private GraphErrorFunction e;
	/**
	 * Set for the whole of either copy method and checked first by both, so any call arriving
	 * during a copy returns without effect.
	 */
	private boolean update = false;

	/** Graph parameters listened to, so the graph list follows added and removed graphs. */
	private MidaLixParameters graphParam = null;

	// Variables declaration
	private ErrorGraph errorChart;
	private JComboBox<MidaLix> graphComboBox;
	private IrasJSpinner sigmaSpinner;
	private JPanel jPanel1;
	private JPanel jPanel6;
	private JPanel parametersPanel;
	// End of variables declaration

	public GraphErrorPanel()
	{
		initComponents();
	}

	// EXTERNAL METHODS

	public void setErrorFunction(GraphErrorFunction e)
	{
		// Must not be null: it is used on the very next line.
		this.e = e;
		// The function draws into this panel's chart.
		this.e.setErrorChart(errorChart.getChart());

		// Drops the subscription taken on a previous call before subscribing again, so calling
		// this repeatedly leaves the panel subscribed once, and only to the project's present
		// graph parameters.
		if (graphParam != null)
			graphParam.removeChangedListener(this);
		graphParam = Project.instance().getParameters().graphParam;
		graphParam.addChangedListener(this);

		updatePanel();
	}

	// INTERNAL METHODS

	protected void updatePanel()
	{
		if (update || e == null)
			return;
		update = true;

		try
		{
			// The list is rebuilt from the project's graphs; the function keeps its graph even if
			// it is no longer listed.
			graphComboBox.removeAllItems();
			// Read through the project each time rather than from graphParam, so the list matches
			// the project's present graph parameters.
			ArrayList<MidaLix> graphs = Project.instance().getParameters().graphParam.graphs;
			for (int i = 0; i < graphs.size(); i++)
				graphComboBox.addItem(graphs.get(i));
			// Example: if the function's graph was removed from the project, no item is selected;
			// updateErrorFunction then sees null and leaves the function's graph unchanged.
			if (e.getGraph() != null && graphs.contains(e.getGraph()))
				graphComboBox.setSelectedItem(e.getGraph());
			else
				graphComboBox.setSelectedIndex(-1);

			sigmaSpinner.setValue(e.getSigma());
		}
		catch (Exception ex) {}

		update = false;
	}

	public void updateErrorFunction()
	{
		if (update || e == null)
			return;
		update = true;

		try
		{
			// Null when nothing is selected, as after a refresh that found no match or an empty
			// list; sigma is still written in that case.
			MidaLix graph = (MidaLix) graphComboBox.getSelectedItem();
			if (graph != null)
				e.setGraph(graph);
			e.setSigma(sigmaSpinner.getValue());
			// Runs after both setters, so it sees the graph and sigma together.
			e.getParameters().update();
		}
		catch (Exception ex) {}

		update = false;
	}

	// PARAMETERSCHANGEDLISTENER

	public void parametersChanged(ParametersChangedEvent evt)
	{
		// Any change to the graph parameters rebuilds the whole list and rereads sigma, and the
		// selection is restored from the function, not from the box.
		updatePanel();
	}

	private void initComponents()
	{
		jPanel6 = new JPanel();
		parametersPanel = new JPanel();
		jPanel1 = new JPanel();
		graphComboBox = new JComboBox<MidaLix>();
		sigmaSpinner = new IrasJSpinner();
		errorChart = new ErrorGraph();

		setOpaque(false);
		setLayout(new GridBagLayout());

		jPanel6.setOpaque(false);
		jPanel6.setLayout(new GridBagLayout());

		parametersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		// All three sizes are 300 by 300, so the width stays fixed; the VERTICAL fill used where
		// it is added can still stretch its height to the row.
		parametersPanel.setMaximumSize(new Dimension(300, 300));
		parametersPanel.setMinimumSize(new Dimension(300, 300));
		parametersPanel.setOpaque(false);
		parametersPanel.setPreferredSize(new Dimension(300, 300));
		parametersPanel.setLayout(new GridBagLayout());

		JLabel graphLabel = new JLabel("Graph:");
		// Built from the function's own name constants, so the hint names the series the function
		// reads.
		graphLabel.setToolTipText("Graph holding the \"" + GraphErrorFunction.OBSERVED_NAME
				+ "\" points and the \"" + GraphErrorFunction.MODEL_NAME + "\" function");
		graphLabel.setMaximumSize(new Dimension(100, 20));
		graphLabel.setMinimumSize(new Dimension(100, 20));
		graphLabel.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(graphLabel, gridBagConstraints);

		graphComboBox.setMaximumSize(new Dimension(150, 20));
		graphComboBox.setMinimumSize(new Dimension(100, 20));
		graphComboBox.setPreferredSize(new Dimension(150, 20));
		graphComboBox.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateErrorFunction();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(graphComboBox, gridBagConstraints);

		JLabel sigmaLabel = new JLabel("Sigma:");
		sigmaLabel.setToolTipText("Error of every observed point (added in quadrature to its own error)");
		sigmaLabel.setMaximumSize(new Dimension(100, 20));
		sigmaLabel.setMinimumSize(new Dimension(100, 20));
		sigmaLabel.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(sigmaLabel, gridBagConstraints);

		// Sigma cannot go below zero here; no upper bound is set.
		sigmaSpinner.setMin(0.0);
		sigmaSpinner.setMaximumSize(new Dimension(100, 20));
		sigmaSpinner.setMinimumSize(new Dimension(100, 20));
		sigmaSpinner.setPreferredSize(new Dimension(100, 20));
		sigmaSpinner.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateErrorFunction();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// weighty pushes the rows toward the top.
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(sigmaSpinner, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		// Column 1 of the inner grid, to the right of the error graph in column 0; with no weights
		// it gets no spare width.
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel6.add(parametersPanel, gridBagConstraints);

		jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Error Graph"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel1.setMinimumSize(new Dimension(200, 300));
		jPanel1.setPreferredSize(new Dimension(200, 300));
		jPanel1.setLayout(new BorderLayout());
		// The chart sits in the centre of a BorderLayout and so fills the titled frame.
		jPanel1.add(errorChart, BorderLayout.CENTER);

		// The error graph takes all spare width and height; the parameters keep their fixed size.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel6.add(jPanel1, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		// As the only child, jPanel6 fills the whole panel, with both weights at 1.
		add(jPanel6, gridBagConstraints);
	}
}
