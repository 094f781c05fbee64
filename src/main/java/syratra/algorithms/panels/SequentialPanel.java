/*
 * Keeps a form and a SequentialAlgorithm in step in both directions. setAlgorithm stores the
 * algorithm and calls updatePanel, which copies the two sweep options from its parameters object
 * and the three report settings from the algorithm itself into the widgets. Every check box
 * action, and any action or focus loss from the output section, calls updateAlgorithm, which
 * copies all five back at once. Both methods do nothing until an algorithm is set, and they share
 * one flag that stops either from running inside the other.
 */
package syratra.algorithms.panels;

import iras.components.BrowseJButton;
import iras.error.ErrorHandler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JTextField;

import syratra.algorithms.SequentialAlgorithm;
import syratra.algorithms.parameters.SequentialParameters;

/**
 * Settings of the sequential algorithm, which steps every parameter through its range: whether
 * the sweep starts from the current values instead of the minimum, whether the best values are
 * set at the end, and the text report written after a run (output directory, file prefix,
 * on/off). The sweep has no convergence test, so dXi is not offered.
 */
public class SequentialPanel extends JPanel
{
	private SequentialAlgorithm algorithm = null;
	/**
	 * True while updatePanel or updateAlgorithm is copying; a listener fired during that copy
	 * returns at once instead of writing a half-filled form back.
	 */
	private boolean update = false;

	// Variables declaration
	private JPanel parametersPanel;
	private JPanel outputPanel;
	private JCheckBox currentCheckBox;
	private JCheckBox setFinalCheckBox;
	private JTextField directoryField;
	private BrowseJButton directoryButton;
	private JTextField prefixField;
	private JCheckBox textCheckBox;
	// End of variables declaration

	public SequentialPanel()
	{
		initComponents();
	}

	public void setAlgorithm(SequentialAlgorithm algorithm)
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
			SequentialParameters param = algorithm.getParameters();
			currentCheckBox.setSelected(param.isCurrent());
			setFinalCheckBox.setSelected(param.isSetFinal());
			directoryField.setText(algorithm.getOutputDirectory());
			prefixField.setText(algorithm.getOutputPrefix());
			textCheckBox.setSelected(algorithm.isOutputText());
		}
		catch (Exception e)
		{
			// A failed read is shown to the user, and the flag below is still cleared afterwards,
			// so both methods keep working on later calls.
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
			SequentialParameters param = algorithm.getParameters();
			param.setCurrent(currentCheckBox.isSelected());
			param.setSetFinal(setFinalCheckBox.isSelected());
			algorithm.setOutputDirectory(directoryField.getText());
			algorithm.setOutputPrefix(prefixField.getText());
			algorithm.setOutputText(textCheckBox.isSelected());
			// Called after all five setters, so it runs once with the complete new set of values
			// rather than once per field.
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
		currentCheckBox = new JCheckBox();
		setFinalCheckBox = new JCheckBox();
		directoryField = new JTextField();
		directoryButton = new BrowseJButton();
		prefixField = new JTextField();
		textCheckBox = new JCheckBox();

		// Shared by every widget, so any single change writes the whole form back, not just the
		// widget that changed.
		ActionListener listener = new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				updateAlgorithm();
			}
		};
		// Given only to the output section; a focus loss there writes the form back just as an
		// action does.
		FocusAdapter focusListener = new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				updateAlgorithm();
			}
		};

		AlgorithmPanelLayout.initSection(parametersPanel, "Parameters");

		currentCheckBox.setOpaque(false);
		currentCheckBox.addActionListener(listener);
		AlgorithmPanelLayout.addRow(parametersPanel, 0, "From current:", "Start each sweep at the current value instead of the minimum", currentCheckBox);

		setFinalCheckBox.setOpaque(false);
		setFinalCheckBox.addActionListener(listener);
		AlgorithmPanelLayout.addRow(parametersPanel, 1, "Set final:", "Set the best values found at the end", setFinalCheckBox);

		AlgorithmPanelLayout.initOutput(outputPanel, directoryField, directoryButton, prefixField, textCheckBox,
				listener, focusListener);

		AlgorithmPanelLayout.layoutPanel(this, parametersPanel, outputPanel);
	}
}
