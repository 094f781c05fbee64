/*
 * Two-way editor between Swing controls and the project's AnimationParameters, which are fetched
 * from Project.instance() on every pass so the panel keeps no copy. update() copies the parameters
 * into the controls. Every control's action event runs updateParameters(), which writes all
 * controls back at once and then calls param.update(). The shared update flag makes the two
 * directions exclusive: while one runs the other returns at once, so events fired while filling
 * the controls are not written back. The controls sit on an Animation tab and an Output tab, each
 * a two-column label and control grid, with the VariablePanel as a third tab.
 */
package dramedex.components.parameters;

import iras.components.BrowseJButton;
import iras.components.IrasJSpinner;
import iras.error.ErrorHandler;
import iras.units.time.TimeUnits;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

/**
 * Panel for editing the animation parameters of the project: the time span and its steps, what
 * is done at each step, and which outputs are written. A third tab holds the VariablePanel of
 * the selected animated parameter.
 */
public class AnimationParametersPanel extends JPanel {

	// Flag for updating the panel
	private boolean update = false;

	/**
	 * Constructor
	 */
	public AnimationParametersPanel() {
		// The combo box must exist before the units are added below.
		initComponents();

		// The update flag is raised while the units are added, because adding the first item
		// selects it and fires an action event.
		update = true;
		ArrayList<TimeUnits> types = TimeUnits.getTypes();
		for (int i = 0; i < types.size(); i++)
			unitsComboBox.addItem(types.get(i));
		// Lowered so that from now on a units choice made by the user reaches updateParameters.
		update = false;
	}

	/**
	 * Returns the panel editing the selected animated parameter
	 */
	public VariablePanel getVariablePanel() {
		return variablePanel;
	}

	/**
	 * Updates the panel from the project's animation parameters
	 */
	public void update() {
		// Returns at once while updateParameters is running. Otherwise it raises the flag, so
		// action events fired by the setters below (a JComboBox fires one on setSelectedIndex) do
		// not write half-filled values back.
		if (update)
			return;
		update = true;

		try {
			AnimationParameters param = Project.instance().getParameters().animationParameters;

			directoryField.setText(param.getDirectoryName());
			sequenceField.setText(param.getSequenceName());
			startFrameSpinner.setValue(param.getStartFrame());
			numStepsSpinner.setValue(param.getNumSteps());
			startTimeSpinner.setValue(param.getStartTime());
			endTimeSpinner.setValue(param.getEndTime());

			// Units are matched by class, since the parameters hold their own instance.
			int count = unitsComboBox.getItemCount();
			// The loop does not stop at a match, so the last item of the same class wins. If no
			// item matches, the selection is left unchanged.
			for (int i = 0; i < count; i++) {
				TimeUnits tUnits = unitsComboBox.getItemAt(i);
				if (tUnits.getClass() == param.getUnits().getClass())
					unitsComboBox.setSelectedIndex(i);
			}

			pauseSpinner.setValue(param.getPause());
			renderCheckBox.setSelected(param.isRender());
			distributeCheckBox.setSelected(param.isDistribute());
			fieldsCheckBox.setSelected(param.isFields());

			imageCheckBox.setSelected(param.isImageOutput());
			pvCheckBox.setSelected(param.isPvOutput());
			meshCheckBox.setSelected(param.isMeshOutput());
			plotCheckBox.setSelected(param.isPlotOutput());
			asciiCheckBox.setSelected(param.isAsciiOutput());
			obsCheckBox.setSelected(param.isObsOutput());
			mathCheckBox.setSelected(param.isMathOutput());
			hydroCheckBox.setSelected(param.isHydroOutput());
			imageTypesField.setText(param.getImageTypesString());
			graphSizeSpinner.setValue(param.getGraphImageSize());
			stampSizeSpinner.setValue(param.getStampSize());
			movieColumnsSpinner.setValue(param.getMovieColumns());
		} catch (Exception e) {
			// Every Exception lands here, so the flag below is still cleared and the panel keeps
			// reacting to later events.
			ErrorHandler.writeError(e);
		}

		update = false;
	}

	/**
	 * Writes the panel into the project's animation parameters
	 */
	protected void updateParameters() {
		// Same guard as update(): it ignores events caused by update() filling the controls and
		// stops re-entry while the parameters are being written.
		if (update)
			return;
		update = true;

		try {
			AnimationParameters param = Project.instance().getParameters().animationParameters;

			// Text is trimmed before storing. Text fields fire only on Enter, so text typed
			// without Enter is written when some other control fires, since every pass writes all
			// fields.
			param.setDirectoryName(directoryField.getText().trim());
			param.setSequenceName(sequenceField.getText().trim());
			// These spinners have precision 0, so the int cast drops no digit that was shown.
			param.setStartFrame((int) startFrameSpinner.getValue());
			param.setNumSteps((int) numStepsSpinner.getValue());
			param.setStartTime(startTimeSpinner.getValue());
			param.setEndTime(endTimeSpinner.getValue());

			// A new units object from copy() is set only when the chosen class differs from the
			// current one, so picking the same units keeps the parameters' existing object. A null
			// selection changes nothing.
			TimeUnits units = (TimeUnits) unitsComboBox.getSelectedItem();
			if (units != null && units.getClass() != param.getUnits().getClass())
				param.setUnits((TimeUnits) units.copy());

			param.setPause(pauseSpinner.getValue());
			param.setRender(renderCheckBox.isSelected());
			param.setDistribute(distributeCheckBox.isSelected());
			param.setFields(fieldsCheckBox.isSelected());

			param.setImageOutput(imageCheckBox.isSelected());
			param.setPvOutput(pvCheckBox.isSelected());
			param.setMeshOutput(meshCheckBox.isSelected());
			param.setPlotOutput(plotCheckBox.isSelected());
			param.setAsciiOutput(asciiCheckBox.isSelected());
			param.setObsOutput(obsCheckBox.isSelected());
			param.setMathOutput(mathCheckBox.isSelected());
			param.setHydroOutput(hydroCheckBox.isSelected());
			// Passed on as one comma-separated string, such as ".png,.fits".
			param.setImageTypes(imageTypesField.getText().trim());
			param.setGraphImageSize((int) graphSizeSpinner.getValue());
			param.setStampSize((int) stampSizeSpinner.getValue());
			param.setMovieColumns((int) movieColumnsSpinner.getValue());

			// Called once all fields are set, so listeners see one consistent state.
			param.update();
		} catch (Exception e) {
			ErrorHandler.writeError(e);
		}

		update = false;
	}

	private void initComponents() {
		// One listener for every control, so any change rewrites all fields, not just the one that
		// fired.
		ActionListener listener = new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				updateParameters();
			}
		};

		tabbedPane = new JTabbedPane();
		JPanel animationPanel = new JPanel(new GridBagLayout());
		JPanel outputPanel = new JPanel(new GridBagLayout());
		// Built empty here; getVariablePanel exposes it, and it becomes the Parameter tab.
		variablePanel = new VariablePanel();

		directoryField = new JTextField();
		directoryField.setToolTipText("Directory the animation outputs are written to");
		// A JTextField fires its action only on Enter.
		directoryField.addActionListener(listener);
		BrowseJButton browseButton = new BrowseJButton();
		browseButton.setDirectories(true);
		browseButton.setTextField(directoryField);
		JPanel directoryPanel = new JPanel(new GridBagLayout());
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.weightx = 1.0;
		directoryPanel.add(directoryField, gridBagConstraints);
		directoryPanel.add(browseButton, new GridBagConstraints());

		sequenceField = new JTextField();
		sequenceField.setToolTipText("Prefix of the output file names");
		sequenceField.addActionListener(listener);

		// Frame numbers start at 0 and the step count at 1; the two time spinners get no bounds.
		startFrameSpinner = newIntSpinner(0, "First frame animated (to append to an existing sequence)", listener);
		numStepsSpinner = newIntSpinner(1, "Number of steps between the start and end times", listener);
		startTimeSpinner = newSpinner("Time at frame 0", listener);
		endTimeSpinner = newSpinner("Time at the last frame", listener);

		unitsComboBox = new JComboBox<TimeUnits>();
		unitsComboBox.setToolTipText("Units of the start and end times");
		unitsComboBox.addActionListener(listener);

		// Pause may be fractional, from 0 upward in 0.1 steps, unlike the integer spinners.
		pauseSpinner = newSpinner("Pause in seconds at each step when not rendering", listener);
		pauseSpinner.setMin(0);
		pauseSpinner.setIncrement(0.1);

		renderCheckBox = newCheckBox("Render each step", listener);
		distributeCheckBox = newCheckBox("Redistribute the particle systems at each step", listener);
		fieldsCheckBox = newCheckBox("Update the fields at each step", listener);

		// Post-increment leaves row one past the last control, so after the eleven rows it is 11,
		// where the filler goes.
		int row = 0;
		addRow(animationPanel, row++, "Directory:", directoryPanel);
		addRow(animationPanel, row++, "Sequence:", sequenceField);
		addRow(animationPanel, row++, "Start frame:", startFrameSpinner);
		addRow(animationPanel, row++, "Steps:", numStepsSpinner);
		addRow(animationPanel, row++, "Start time:", startTimeSpinner);
		addRow(animationPanel, row++, "End time:", endTimeSpinner);
		addRow(animationPanel, row++, "Time units:", unitsComboBox);
		addRow(animationPanel, row++, "Pause (s):", pauseSpinner);
		addRow(animationPanel, row++, "Render:", renderCheckBox);
		addRow(animationPanel, row++, "Distribute:", distributeCheckBox);
		addRow(animationPanel, row++, "Fields:", fieldsCheckBox);
		addFiller(animationPanel, row);

		imageCheckBox = newCheckBox("Write the image of each display", listener);
		pvCheckBox = newCheckBox("Write the PV diagram of each display", listener);
		meshCheckBox = newCheckBox("Write the 3D mesh view", listener);
		plotCheckBox = newCheckBox("Write the graphs as images", listener);
		asciiCheckBox = newCheckBox("Write the graphs as text", listener);
		obsCheckBox = newCheckBox("Write the observed image", listener);
		mathCheckBox = newCheckBox("Write the math variables", listener);
		hydroCheckBox = newCheckBox("Write the hydro images", listener);

		imageTypesField = new JTextField();
		imageTypesField.setToolTipText("Comma separated image types, e.g. .png,.fits");
		imageTypesField.addActionListener(listener);

		graphSizeSpinner = newIntSpinner(1, "Size in pixels of the graph images", listener);
		stampSizeSpinner = newIntSpinner(1, "Font size of the stamp written on the images", listener);
		movieColumnsSpinner = newIntSpinner(1, "Number of columns of the movie", listener);

		// Restarted for the second grid, whose twelve rows put its filler at row 12.
		row = 0;
		addRow(outputPanel, row++, "Images:", imageCheckBox);
		addRow(outputPanel, row++, "PV:", pvCheckBox);
		addRow(outputPanel, row++, "Mesh:", meshCheckBox);
		addRow(outputPanel, row++, "Graphs:", plotCheckBox);
		addRow(outputPanel, row++, "Graph text:", asciiCheckBox);
		addRow(outputPanel, row++, "Observed:", obsCheckBox);
		addRow(outputPanel, row++, "Math:", mathCheckBox);
		addRow(outputPanel, row++, "Hydro:", hydroCheckBox);
		addRow(outputPanel, row++, "Image types:", imageTypesField);
		addRow(outputPanel, row++, "Graph size:", graphSizeSpinner);
		addRow(outputPanel, row++, "Stamp size:", stampSizeSpinner);
		addRow(outputPanel, row++, "Movie columns:", movieColumnsSpinner);
		addFiller(outputPanel, row);

		tabbedPane.addTab("Animation", animationPanel);
		tabbedPane.addTab("Output", outputPanel);
		tabbedPane.addTab("Parameter", variablePanel);

		setLayout(new GridBagLayout());
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(tabbedPane, gridBagConstraints);
	}

	/**
	 * Fixed 100 by 20 minimum and preferred sizes keep the spinners from collapsing in the
	 * GridBagLayout.
	 */
	private static IrasJSpinner newSpinner(String tip, ActionListener listener) {
		IrasJSpinner spinner = new IrasJSpinner();
		spinner.setToolTipText(tip);
		spinner.setMinimumSize(new Dimension(100, 20));
		spinner.setPreferredSize(new Dimension(100, 20));
		spinner.addActionListener(listener);
		return spinner;
	}

	/**
	 * Whole-number spinner: step 1, no decimals shown, lower bound min.
	 */
	private static IrasJSpinner newIntSpinner(int min, String tip, ActionListener listener) {
		IrasJSpinner spinner = newSpinner(tip, listener);
		spinner.setMin(min);
		spinner.setIncrement(1);
		spinner.setPrecision(0);
		return spinner;
	}

	private static JCheckBox newCheckBox(String tip, ActionListener listener) {
		JCheckBox checkBox = new JCheckBox();
		checkBox.setToolTipText(tip);
		// Not opaque, so the tab's background shows through.
		checkBox.setOpaque(false);
		checkBox.addActionListener(listener);
		return checkBox;
	}

	/**
	 * Adds a label in column 0 and its control in column 1
	 */
	private static void addRow(JPanel panel, int row, String text, JComponent component) {
		JLabel label = new JLabel(text);
		// The label copies the control's tooltip at this moment, so the tooltip must be set before
		// addRow. directoryPanel has none, so the "Directory:" label shows no tip.
		label.setToolTipText(component.getToolTipText());
		// Fixed 100-pixel labels keep the control column lined up across rows.
		label.setMaximumSize(new Dimension(100, 20));
		label.setMinimumSize(new Dimension(100, 20));
		label.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 5, 0);
		panel.add(label, gridBagConstraints);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		// Only the control column has weightx, so it takes all the spare width.
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 5);
		panel.add(component, gridBagConstraints);
	}

	/**
	 * Takes the spare height below the last row, so the rows stay packed at the top
	 */
	private static void addFiller(JPanel panel, int row) {
		JPanel filler = new JPanel();
		filler.setOpaque(false);
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = row;
		// Spans both columns and is the only cell with weighty 1.0, so it absorbs the spare
		// height.
		gridBagConstraints.gridwidth = 2;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.weighty = 1.0;
		panel.add(filler, gridBagConstraints);
	}

	// Variables declaration
	private JCheckBox asciiCheckBox;
	private JTextField directoryField;
	private JCheckBox distributeCheckBox;
	private IrasJSpinner endTimeSpinner;
	private JCheckBox fieldsCheckBox;
	private IrasJSpinner graphSizeSpinner;
	private JCheckBox hydroCheckBox;
	private JCheckBox imageCheckBox;
	private JTextField imageTypesField;
	private JCheckBox mathCheckBox;
	private JCheckBox meshCheckBox;
	private IrasJSpinner movieColumnsSpinner;
	private IrasJSpinner numStepsSpinner;
	private JCheckBox obsCheckBox;
	private IrasJSpinner pauseSpinner;
	private JCheckBox plotCheckBox;
	private JCheckBox pvCheckBox;
	private JCheckBox renderCheckBox;
	private JTextField sequenceField;
	private IrasJSpinner startFrameSpinner;
	private IrasJSpinner startTimeSpinner;
	private IrasJSpinner stampSizeSpinner;
	private JTabbedPane tabbedPane;
	private JComboBox<TimeUnits> unitsComboBox;
	private VariablePanel variablePanel;
	// End of variables declaration
}
