package telnoro.components;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * The label column of the settings forms: a 100 x 20 label in column 0 of a GridBag row.
 */
public final class FormRows {

	/**
	 * Only static helpers, so no instances.
	 */
	private FormRows() {
	}

	/**
	 * Adds the label of a row (column 0, 5 pixels below it) with the row's tool tip.
	 */
	public static void addLabel(JPanel panel, int row, String text, String toolTip) {
		JLabel label = new JLabel(text);
		label.setToolTipText(toolTip);
		// The fixed 100 x 20 size gives every row's label the same width, keeping column 0
		// aligned.
		label.setMaximumSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		// The 5-pixel bottom inset matches the row spacing the forms give their controls.
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		panel.add(label, gridBagConstraints);
	}
}
