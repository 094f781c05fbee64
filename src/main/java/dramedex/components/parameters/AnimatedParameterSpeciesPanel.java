/*
 * Keeps an animated species parameter's step list in step with two side-by-side lists. The left
 * list shows the project's species, and the right list shows the parameter's own species list,
 * with entry i labelled "i: name". Add, Remove, Up and Down change the parameter's list in place
 * and then go through updated(), which rebuilds the right list and calls param.update(). The panel
 * registers as a listener on the project's physics parameters, so both lists are rebuilt from
 * scratch whenever those parameters fire a change. The right list holds only display strings, so
 * Remove and the moves map each selected row straight to the same index in param.getSpecies().
 */
package dramedex.components.parameters;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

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
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.DefaultListModel;

import dramedex.parameters.AnimatedSpeciesParameter;

import telnoro.project.Project;

import valrenex.species.Species;

/**
 * Panel for an animated species parameter: the list of species it steps through, entry i being
 * used at animation step i. Species are added from the project's species.
 */
public class AnimatedParameterSpeciesPanel extends JPanel implements ParametersChangedListener {

	// The parameter being edited
	private AnimatedSpeciesParameter param = null;

	/**
	 * Holds the Species objects themselves, so getSelectedValuesList in add() returns species
	 * ready to append.
	 */
	private DefaultListModel<Species> projectModel = new DefaultListModel<Species>();
	/**
	 * Holds labels only; right after updateStepList, row i of this model matches index i of
	 * param.getSpecies().
	 */
	private DefaultListModel<String> stepModel = new DefaultListModel<String>();

	/**
	 * Constructor
	 */
	public AnimatedParameterSpeciesPanel(AnimatedSpeciesParameter param) {
		this.param = param;
		initComponents();

		// Follows additions and removals of project species.
		Project.instance().getParameters().physicsParam.addChangedListener(this);
		// Both lists start filled from the current state, since the listener only covers later
		// changes.
		updateProjectList();
		updateStepList();
	}

	/**
	 * Shows the project's species
	 */
	private void updateProjectList() {
		projectModel.clear();
		ArrayList<Species> species = Project.instance().getParameters().physicsParam.species;
		for (int i = 0; i < species.size(); i++)
			projectModel.addElement(species.get(i));
	}

	/**
	 * Shows the parameter's species, numbered by step
	 */
	private void updateStepList() {
		// Numbering starts at 0, so the label number is the step index. For example, species [A,
		// B] show as "0: A" and "1: B", using each Species' toString.
		stepModel.clear();
		ArrayList<Species> species = param.getSpecies();
		for (int i = 0; i < species.size(); i++)
			stepModel.addElement(i + ": " + species.get(i));
	}

	/**
	 * Appends the selected project species at the end, in list order. Nothing checks for repeats,
	 * so a species already present gets a further step.
	 */
	private void add() {
		java.util.List<Species> selected = projectList.getSelectedValuesList();
		// With no selection, nothing changes and the parameter's listeners are not told.
		if (selected.isEmpty())
			return;

		param.getSpecies().addAll(selected);
		updated();
	}

	/**
	 * Deletes the selected steps; the backwards loop relies on getSelectedIndices being ascending.
	 * With no selection the loop does nothing, but updated() still runs.
	 */
	private void remove() {
		int[] rows = stepList.getSelectedIndices();
		ArrayList<Species> species = param.getSpecies();
		// From the last row down, so the earlier indexes stay valid.
		for (int i = rows.length - 1; i >= 0; i--)
			if (rows[i] < species.size())
				species.remove(rows[i]);

		updated();
	}

	/**
	 * Moves the selected entries one step earlier (-1) or later (1)
	 */
	private void shift(int num) {
		// Rows move one at a time in selection order: from the first row when moving up, from the
		// last when moving down. A row stays put when it is at the list edge or when the selected
		// row next to it could not move, so a block at the edge keeps its shape. Example, moving
		// up with rows {0,1,3}: 0 is at the top, 1 is blocked by 0, and 3 swaps with 2, giving the
		// selection {0,1,2}.
		int[] rows = stepList.getSelectedIndices();
		if (rows.length == 0)
			return;

		ArrayList<Species> species = param.getSpecies();
		int[] nRows = rows.clone();
		if (num < 0) {
			for (int i = 0; i < rows.length; i++) {
				int r = rows[i];
				if (r > 0 && (i == 0 || nRows[i - 1] != r - 1)) {
					Collections.swap(species, r, r - 1);
					nRows[i] = r - 1;
				}
			}
		} else {
			for (int i = rows.length - 1; i >= 0; i--) {
				int r = rows[i];
				// Mirror of the upward case. Example: moving rows {2,4} down in a list of 5, 4 is
				// last and stays, and 2 swaps with 3, so the selection becomes {3,4}.
				if (r < species.size() - 1 && (i == rows.length - 1 || nRows[i + 1] != r + 1)) {
					Collections.swap(species, r, r + 1);
					nRows[i] = r + 1;
				}
			}
		}

		// updated() clears and refills the step model, which drops the selection, so the new rows
		// are selected only afterwards.
		updated();
		stepList.setSelectedIndices(nRows);
	}

	/**
	 * Shows the new list and tells the parameter's listeners
	 */
	private void updated() {
		updateStepList();
		param.update();
	}

	/**
	 * Project species may have been added or removed. The step list is rebuilt too, since its
	 * labels come from the species.
	 */
	public void parametersChanged(ParametersChangedEvent evt) {
		updateProjectList();
		updateStepList();
	}

	/**
	 * Three columns in one row: the project list (gridx 0), the buttons (gridx 1, kept at
	 * preferred size and centred) and the step list (gridx 2). Only the two list panels carry
	 * weight 1.0, so they share any extra space.
	 */
	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		JPanel projectPanel = new JPanel();
		JPanel stepPanel = new JPanel();
		JPanel buttonPanel = new JPanel();
		JScrollPane projectScrollPane = new JScrollPane();
		JScrollPane stepScrollPane = new JScrollPane();
		projectList = new JList<Species>(projectModel);
		stepList = new JList<String>(stepModel);
		JButton addButton = new JButton();
		JButton removeButton = new JButton();
		JButton upButton = new JButton();
		JButton downButton = new JButton();

		setLayout(new GridBagLayout());

		projectPanel.setBorder(BorderFactory.createTitledBorder("Project Species"));
		projectPanel.setLayout(new GridBagLayout());
		projectScrollPane.setViewportView(projectList);
		projectScrollPane.setPreferredSize(new Dimension(200, 150));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		projectPanel.add(projectScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(projectPanel, gridBagConstraints);

		buttonPanel.setLayout(new GridBagLayout());

		addButton.setText("Add >");
		addButton.setToolTipText("Append the selected project species to the steps");
		addButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				add();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		buttonPanel.add(addButton, gridBagConstraints);

		removeButton.setText("Remove");
		removeButton.setToolTipText("Remove the selected steps");
		removeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				remove();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		buttonPanel.add(removeButton, gridBagConstraints);

		upButton.setText("Up");
		upButton.setToolTipText("Move the selected steps earlier");
		upButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				shift(-1);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 2;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		buttonPanel.add(upButton, gridBagConstraints);

		downButton.setText("Down");
		downButton.setToolTipText("Move the selected steps later");
		downButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				shift(1);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.insets = new Insets(0, 5, 5, 5);
		buttonPanel.add(downButton, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.CENTER;
		add(buttonPanel, gridBagConstraints);

		stepPanel.setBorder(BorderFactory.createTitledBorder("Species by Step"));
		stepPanel.setLayout(new GridBagLayout());
		stepScrollPane.setViewportView(stepList);
		stepScrollPane.setPreferredSize(new Dimension(200, 150));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		stepPanel.add(stepScrollPane, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(stepPanel, gridBagConstraints);
	}

	// Variables declaration
	private JList<Species> projectList;
	private JList<String> stepList;
	// End of variables declaration
}
