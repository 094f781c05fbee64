package syratra.algorithms.panels;

import iras.components.BrowseJButton;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.BorderFactory;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

import telnoro.components.FormRows;

/**
 * The layout shared by the algorithm settings panels (FeelerPanel, SequentialPanel): the
 * "Parameters" and "Output" sections side by side, their label/field rows and the report settings
 * of the "Output" section.
 */
final class AlgorithmPanelLayout
{

	private AlgorithmPanelLayout()
	{
	}

	static void addRow(JPanel panel, int row, String text, String toolTip, JComponent c)
	{
		FormRows.addLabel(panel, row, text, toolTip);

		c.setToolTipText(toolTip);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		// Every field but a check box stretches across the column; check boxes keep their box
		// size.
		if (!(c instanceof JCheckBox))
			gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		panel.add(c, gridBagConstraints);
	}

	/** A transparent section with a titled border and a grid of rows. */
	static void initSection(JPanel section, String title)
	{
		// A titled border outside a 5-pixel empty border, so rows sit 5 pixels inside the title
		// frame.
		section.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder(title), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		section.setOpaque(false);
		section.setLayout(new GridBagLayout());
	}

	/**
	 * The "Output" section: the report's directory, file name prefix and on/off. The text fields
	 * are written on Enter and when they lose the focus.
	 */
	static void initOutput(JPanel outputPanel, JTextField directoryField, BrowseJButton directoryButton,
			JTextField prefixField, JCheckBox textCheckBox, ActionListener listener, FocusListener focusListener)
	{
		initSection(outputPanel, "Output");

		// The field fills the centre and the browse button keeps its width on the east, 2 pixels
		// apart.
		JPanel directoryPanel = new JPanel(new BorderLayout(2, 0));
		directoryPanel.setOpaque(false);
		directoryField.setPreferredSize(new Dimension(150, 20));
		directoryField.addActionListener(listener);
		directoryField.addFocusListener(focusListener);
		// The button picks directories, not files, and is tied to directoryField.
		directoryButton.setDirectories(true);
		directoryButton.setTextField(directoryField);
		directoryPanel.add(directoryField, BorderLayout.CENTER);
		directoryPanel.add(directoryButton, BorderLayout.EAST);
		// The report settings take rows 0 to 2 of the output section.
		addRow(outputPanel, 0, "Directory:", "Directory of the report", directoryPanel);

		prefixField.setPreferredSize(new Dimension(150, 20));
		prefixField.addActionListener(listener);
		prefixField.addFocusListener(focusListener);
		addRow(outputPanel, 1, "Prefix:", "File name prefix of the report", prefixField);

		textCheckBox.setOpaque(false);
		textCheckBox.addActionListener(listener);
		addRow(outputPanel, 2, "Text:", "Write a text report of the optimization", textCheckBox);
	}

	/** The transparent panel with the parameters on the left and the output taking the rest. */
	static void layoutPanel(JPanel panel, JPanel parametersPanel, JPanel outputPanel)
	{
		panel.setOpaque(false);
		panel.setLayout(new GridBagLayout());

		// The parameters column has no weight and keeps its preferred width; the output column at
		// weight 1 takes all extra space.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		panel.add(parametersPanel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		panel.add(outputPanel, gridBagConstraints);
	}
}
