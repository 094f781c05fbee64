/*
 * Shows which file and columns an ImportedSet reads its data from, and lets the user run the set's
 * import again. The shared name, type and colour controls are a DefaultSetPanel that is bound to
 * the same set. The labels are filled from the set's file parameters when the panel is built and
 * again after each import. The panel stacks three rows: the DefaultSetPanel on row 0, a separator
 * on row 1, and the button with the file labels on row 2.
 */
package midalix.graphs.sets.panels;

import iras.graph.io.GraphDataFileParameters;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSeparator;

import midalix.graphs.sets.ImportedSet;

/**
 * Editor for an ImportedSet: the file the data comes from (chosen in the import dialog) over the
 * shared set-parameter controls.
 */
public class ImportedPanel extends JPanel
{
	/**
	 * The set whose file is shown. It is assigned in the constructor, and updatePanel and the
	 * import button read it, so it must not be null.
	 */
	private ImportedSet	set	= null;

	private DefaultSetPanel	defaultPanel;
	private JButton			importButton;
	private JLabel			fileLabel;
	private JLabel			columnsLabel;
	private JPanel			jPanel1;
	private JSeparator		jSeparator1;

	public ImportedPanel(ImportedSet set)
	{
		// The labels must exist before updatePanel writes to them, and set must be assigned before
		// updatePanel reads it, so these steps run in this order.
		initComponents();
		this.set = set;
		defaultPanel.setSet(set);
		updatePanel();
	}

	/**
	 * Shows the file and the columns read from it.
	 */
	private void updatePanel()
	{
		// An absent or empty file name shows "No file". The columns label then gets a single space
		// rather than empty text, so its row keeps a height.
		GraphDataFileParameters param = set.getFile().getParameters();
		if (param.filename == null || param.filename.isEmpty())
		{
			fileLabel.setText("No file");
			fileLabel.setToolTipText(null);
			columnsLabel.setText(" ");
		}
		else
		{
			// Only the last part of the path is shown, and the full path goes into the tooltip.
			fileLabel.setText(new File(param.filename).getName());
			fileLabel.setToolTipText(param.filename);
			// The columns are stored counting from zero and shown counting from one, so xColumn 0
			// reads "column 1".
			columnsLabel.setText("x: column " + (param.xColumn + 1) + ", y: column " + (param.yColumn + 1));
		}
	}

	/**
	 * Opens the import dialog on the set's file; the set reads the file again afterwards.
	 */
	private void importButtonActionPerformed(ActionEvent evt)
	{
		set.importSet();
		// The import may change the file or its columns, so the labels are read again afterwards.
		updatePanel();
	}

	private void initComponents()
	{
		GridBagConstraints gridBagConstraints;

		jPanel1 = new JPanel();
		importButton = new JButton();
		fileLabel = new JLabel();
		columnsLabel = new JLabel();
		defaultPanel = new DefaultSetPanel();
		jSeparator1 = new JSeparator();

		setOpaque(false);
		setLayout(new GridBagLayout());

		jPanel1.setOpaque(false);
		jPanel1.setLayout(new GridBagLayout());

		importButton.setText("Import...");
		importButton.setToolTipText("Choose the file and the columns of the data");
		importButton.addActionListener(new ActionListener()
		{
			public void actionPerformed(ActionEvent evt)
			{
				importButtonActionPerformed(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		// The button spans the file and columns rows, so both labels sit to its right.
		gridBagConstraints.gridheight = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 10);
		jPanel1.add(importButton, gridBagConstraints);

		// The fixed width stops a long file name from widening the panel.
		fileLabel.setMinimumSize(new Dimension(150, 20));
		fileLabel.setPreferredSize(new Dimension(150, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(fileLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		jPanel1.add(columnsLabel, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel1, gridBagConstraints);

		// With a FlowLayout, the DefaultSetPanel's inner rows keep their preferred size instead of
		// being stretched.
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
