package syratra.algorithms.panels;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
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

	private static void addRow(JPanel panel, int row, String text, String toolTip, JComponent c)
	{
		JLabel label = new JLabel(text);
		label.setToolTipText(toolTip);
		label.setMaximumSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(label, gridBagConstraints);

		c.setToolTipText(toolTip);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		if (!(c instanceof JCheckBox))
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(c, gridBagConstraints);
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
		FocusAdapter focusListener = new FocusAdapter()
		{
			public void focusLost(FocusEvent evt)
			{
				updateAlgorithm();
			}
		};

		setOpaque(false);
		setLayout(new GridBagLayout());

		parametersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		parametersPanel.setOpaque(false);
		parametersPanel.setLayout(new GridBagLayout());

		dXiSpinner.setMin(0.0);
		dXiSpinner.setMinimumSize(new Dimension(100, 20));
		dXiSpinner.setPreferredSize(new Dimension(100, 20));
		dXiSpinner.addActionListener(listener);
		addRow(parametersPanel, 0, "dXi:", "Stop when the error changes by no more than this over a cycle", dXiSpinner);

		outputPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Output"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		outputPanel.setOpaque(false);
		outputPanel.setLayout(new GridBagLayout());

		JPanel directoryPanel = new JPanel(new BorderLayout(2, 0));
		directoryPanel.setOpaque(false);
		directoryField.setPreferredSize(new Dimension(150, 20));
		directoryField.addActionListener(listener);
		directoryField.addFocusListener(focusListener);
		directoryButton.setDirectories(true);
		directoryButton.setTextField(directoryField);
		directoryPanel.add(directoryField, BorderLayout.CENTER);
		directoryPanel.add(directoryButton, BorderLayout.EAST);
		addRow(outputPanel, 0, "Directory:", "Directory of the report", directoryPanel);

		prefixField.setPreferredSize(new Dimension(150, 20));
		prefixField.addActionListener(listener);
		prefixField.addFocusListener(focusListener);
		addRow(outputPanel, 1, "Prefix:", "File name prefix of the report", prefixField);

		textCheckBox.setOpaque(false);
		textCheckBox.addActionListener(listener);
		addRow(outputPanel, 2, "Text:", "Write a text report of the optimization", textCheckBox);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		add(parametersPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(outputPanel, gridBagConstraints);
	}
}
