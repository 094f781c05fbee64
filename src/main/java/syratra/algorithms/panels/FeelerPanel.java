/*
 * Edits a feeler algorithm's convergence threshold and report settings. Nothing is read or written
 * until setAlgorithm is called, because both update methods return while the algorithm is null.
 * updatePanel and updateAlgorithm share one flag, so a listener call made while the widgets are
 * being filled cannot write half-loaded values back. The spinner and checkbox write on action. The
 * text fields write both on Enter and when they lose the focus.
 */
package syratra.algorithms.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syratra.algorithms.FeelerAlgorithm;
import syratra.algorithms.parameters.FeelerParameters;

/**
 * Settings of the feeler algorithm: the convergence threshold dXi (the optimisation stops when
 * the error changes by no more than dXi over a cycle) and the text report written after a run
 * (output directory, file prefix, on/off).
 */
public class FeelerPanel extends JPanel
{
	/**
	 * Edits made before setAlgorithm are dropped, not stored.
	 */
	private FeelerAlgorithm algorithm = null;
	private boolean update = false;

	// Variables declaration
	private JPanel parametersPanel;
	private JPanel outputPanel;
	private IrasJSpinner dXiSpinner;
	private JTextField directoryField;
	private BrowseJButton directoryButton;
	private JTextField prefixField;
	private JCheckBox textCheckBox;
	// End of variables declaration

	public FeelerPanel()
	{
		initComponents();
	}

	public void setAlgorithm(FeelerAlgorithm algorithm)
	{
		this.algorithm = algorithm;
		updatePanel();
	}

	protected void updatePanel()
	{
		if (update || algorithm == null)
			return;
		update = true;
		try
		{
			FeelerParameters param = algorithm.getParameters();
			// dXi is read from a public field of the parameters. The report settings come from the
			// algorithm itself.
			dXiSpinner.setValue(param.dXi);
			directoryField.setText(algorithm.getOutputDirectory());
			prefixField.setText(algorithm.getOutputPrefix());
			textCheckBox.setSelected(algorithm.isOutputText());
		}
		catch (Exception e)
		{
			ErrorHandler.display(e);
		}
		update = false;
	}

	public void updateAlgorithm()
	{
		if (update || algorithm == null)
			return;
		update = true;
		try
		{
			FeelerParameters param = algorithm.getParameters();
			// Every field is written on every call, whichever widget fired. param.update() runs
			// once, after dXi has been assigned directly.
			param.dXi = dXiSpinner.getValue();
			algorithm.setOutputDirectory(directoryField.getText());
			algorithm.setOutputPrefix(prefixField.getText());
			algorithm.setOutputText(textCheckBox.isSelected());
			param.update();
		}
		catch (Exception e)
		{
			ErrorHandler.display(e);
		}
		update = false;
	}

	private void initComponents()
	{
		parametersPanel = new JPanel();
		outputPanel = new JPanel();
		dXiSpinner = new IrasJSpinner();
		directoryField = new JTextField();
		directoryButton = new BrowseJButton();
		prefixField = new JTextField();
		textCheckBox = new JCheckBox();

		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateAlgorithm();
			}
		};
		// Only the directory and prefix fields get this listener. Pressing Enter and then leaving
		// a field calls updateAlgorithm twice with the same values.
		FocusAdapter focusListener = new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				updateAlgorithm();
			}
		};

		AlgorithmPanelLayout.initSection(parametersPanel, "Parameters");

		// Negative thresholds are excluded; zero is allowed.
		dXiSpinner.setMin(0.0);
		dXiSpinner.setMinimumSize(new Dimension(100, 20));
		dXiSpinner.setPreferredSize(new Dimension(100, 20));
		dXiSpinner.addActionListener(listener);
		AlgorithmPanelLayout.addRow(parametersPanel, 0, "dXi:", "Stop when the error changes by no more than this over a cycle", dXiSpinner);

		AlgorithmPanelLayout.initOutput(outputPanel, directoryField, directoryButton, prefixField, textCheckBox,
				listener, focusListener);

		AlgorithmPanelLayout.layoutPanel(this, parametersPanel, outputPanel);
	}
}
