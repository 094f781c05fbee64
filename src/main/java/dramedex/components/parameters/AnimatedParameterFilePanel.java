package dramedex.components.parameters;

import iras.components.IrasFileChooser;
import iras.components.IrasJList;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import dramedex.parameters.AnimatedFileParameter;

/**
 * Panel for an animated file parameter: the list of files (or directories) it chooses from,
 * and the time curve whose value, cut to an integer, is the index of the file used.
 */
public class AnimatedParameterFilePanel extends AnimatedParameterFunctionPanel {

	// The parameter being edited
	private AnimatedFileParameter fParam = null;

	/**
	 * Constructor
	 */
	public AnimatedParameterFilePanel(AnimatedFileParameter param) {
		super(param);
		// The super constructor runs first, so fParam is still null there.
		this.fParam = param;

		// The list is built before updateList fills it.
		initFileComponents();
		updateList();
	}

	/**
	 * Shows the parameter's files, numbered by the index the curve selects them with
	 */
	private void updateList() {
		ArrayList<String> filenames = fParam.getFilenames();
		ArrayList<String> items = new ArrayList<String>();
		for (int i = 0; i < filenames.size(); i++)
			items.add(i + ": " + filenames.get(i));
		fileList.setListData(items);
	}

	/**
	 * Indexes of the selected rows, in increasing order
	 */
	private int[] getSelectedIndexes() {
		return fileList.getSelectedIndices();
	}

	private void add() {
		IrasFileChooser chooser = new IrasFileChooser();
		// Directories are allowed too, since HDF inputs animate over data directories.
		chooser.setFileSelectionMode(JFileChooser.FILES_AND_DIRECTORIES);
		String[] filenames = chooser.getOpenFilenames(null, null);
		// A null result adds nothing and leaves the parameter unchanged.
		if (filenames == null)
			return;

		// New files are appended, so the indexes of existing files stay the same. The same name
		// may be added twice.
		for (int i = 0; i < filenames.length; i++)
			fParam.getFilenames().add(filenames[i]);

		updated();
	}

	private void remove() {
		// The indexes come in increasing order, which the backward removal below relies on.
		int[] rows = getSelectedIndexes();
		ArrayList<String> filenames = fParam.getFilenames();
		// From the last row down, so the earlier indexes stay valid.
		for (int i = rows.length - 1; i >= 0; i--)
			if (rows[i] < filenames.size())
				filenames.remove(rows[i]);

		updated();
	}

	/**
	 * Moves the selected entries one place up (-1) or down (1); entries already at the end, or
	 * behind another selected entry there, stay.
	 */
	private void shift(int num) {
		int[] rows = getSelectedIndexes();
		if (rows.length == 0)
			return;

		ArrayList<String> filenames = fParam.getFilenames();
		// nRows tracks where each selected row ends up. A row stops when the selected row before
		// it could not move. For example, moving {0, 1, 3} up gives {0, 1, 2}.
		int[] nRows = rows.clone();
		if (num < 0) {
			for (int i = 0; i < rows.length; i++) {
				int r = rows[i];
				if (r > 0 && (i == 0 || nRows[i - 1] != r - 1)) {
					Collections.swap(filenames, r, r - 1);
					nRows[i] = r - 1;
				}
			}
		} else {
			// This mirrors the upward move, walking from the last selected row so a block at the
			// bottom stays together.
			for (int i = rows.length - 1; i >= 0; i--) {
				int r = rows[i];
				if (r < filenames.size() - 1 && (i == rows.length - 1 || nRows[i + 1] != r + 1)) {
					Collections.swap(filenames, r, r + 1);
					nRows[i] = r + 1;
				}
			}
		}

		updated();
		// Rebuilding the list data clears the selection, so the moved rows are selected again
		// afterwards.
		fileList.setSelectedIndices(nRows);
	}

	/**
	 * Shows the new list and tells the parameter's listeners
	 */
	private void updated() {
		updateList();
		// The list is redrawn first, then the parameter tells its listeners about the new file
		// order.
		fParam.update();
	}

	private void initFileComponents() {
		GridBagConstraints gridBagConstraints;

		JPanel filePanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JScrollPane scrollPane = new JScrollPane();
		JLabel infoLabel = new JLabel();
		fileList = new IrasJList();
		JButton addButton = new JButton();
		JButton removeButton = new JButton();
		JButton upButton = new JButton();
		JButton downButton = new JButton();

		filePanel.setBorder(BorderFactory.createTitledBorder("Files"));
		filePanel.setLayout(new GridBagLayout());
		filePanel.setMinimumSize(new Dimension(250, 100));
		filePanel.setPreferredSize(new Dimension(250, 100));

		infoLabel.setText("<html>The curve value, cut to an integer, is the index of the file used.</html>");
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		filePanel.add(infoLabel, gridBagConstraints);

		scrollPane.setViewportView(fileList);
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		filePanel.add(scrollPane, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		addButton.setText("Add");
		addButton.setToolTipText("Add files or directories");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				add();
			}
		});
		buttonPanel.add(addButton, new GridBagConstraints());

		removeButton.setText("Remove");
		removeButton.setToolTipText("Remove the selected files");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				remove();
			}
		});
		buttonPanel.add(removeButton, new GridBagConstraints());

		upButton.setText("Up");
		upButton.setToolTipText("Move the selected files up");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				shift(-1);
			}
		});
		buttonPanel.add(upButton, new GridBagConstraints());

		downButton.setText("Down");
		downButton.setToolTipText("Move the selected files down");
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				shift(1);
			}
		});
		buttonPanel.add(downButton, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(5, 0, 0, 0);
		filePanel.add(buttonPanel, gridBagConstraints);

		add(filePanel, BorderLayout.EAST);
	}

	// Variables declaration
	private IrasJList fileList;
	// End of variables declaration
}
