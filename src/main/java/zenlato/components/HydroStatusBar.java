/*
 * Shows the hydro run's current time, time step and dt, a progress bar towards the end time step
 * and a Pause/Resume toggle. The constructor registers with the HydroOutput singleton and fills
 * the panel once. Each output event then schedules updatePanel on the event thread, where it reads
 * the output and the project's hydro parameters. The toggle writes its state back into those
 * parameters through pause. The update flag keeps pause from acting while updatePanel is setting
 * the button.
 */
package zenlato.components;

import iras.misc.ScientificFormat;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JToggleButton;
import javax.swing.SwingUtilities;

import zenlato.HydroOutput;
import zenlato.events.HydroOutputEvent;
import zenlato.events.HydroOutputListener;

import telnoro.project.Project;
import telnoro.project.parameters.HydroParameters;
import telnoro.components.FormRows;

/**
 * Status of the hydro run: time, time step and dt of HydroOutput, progress towards the end time
 * step, and a Pause toggle that holds the running calculation (HydroPipeline waits while the
 * hydro parameters are paused).
 */
public class HydroStatusBar extends JPanel implements HydroOutputListener
{
	private static final long serialVersionUID = 1L;

	private ScientificFormat format = new ScientificFormat("0.000");
	/**
	 * Set while updatePanel is writing the widgets, so that pause ignores any action raised during
	 * that time.
	 */
	private boolean update = false;

	private JLabel timeLabel;
	private JLabel stepLabel;
	private JLabel dtLabel;
	private JProgressBar progressBar;
	private JToggleButton pauseButton;

	public HydroStatusBar()
	{
		initComponents();
		format.setThreshold(1);
		HydroOutput.instance().addListener(this);
		updatePanel();
	}

	/**
	 * Shows the current output. Events come from the calculation thread, so the labels are set on
	 * the event thread.
	 */
	@Override
	public void outputChanged(HydroOutputEvent evt)
	{
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				updatePanel();
			}
		});
	}

	private void updatePanel()
	{
		if (update)
		{
			return;
		}
		update = true;

		HydroOutput output = HydroOutput.instance();
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		timeLabel.setText(format.format(output.getTime()));
		stepLabel.setText(Integer.toString(output.getTimeStep()));
		dtLabel.setText(format.format(output.getDt()));
		// Keeps the maximum at least 1, so an end step of zero or less still gives the bar a valid
		// range.
		progressBar.setMaximum(Math.max(1, param.getEndTStep()));
		// The value is capped at the end step, so with an end step of 500 and a time step of 620
		// the bar shows 500 of 500.
		progressBar.setValue(Math.min(output.getTimeStep(), param.getEndTStep()));
		// Shows the stored pause state, so the toggle follows the parameters even when something
		// other than this button changes them.
		pauseButton.setSelected(param.isPaused());
		pauseButton.setText(param.isPaused() ? "Resume" : "Pause");

		update = false;
	}

	private void pause()
	{
		// Ignores button changes made by updatePanel itself, which come from the parameters rather
		// than from the user.
		if (update)
		{
			return;
		}
		HydroParameters param = Project.instance().getParameters().hydroParameters;
		param.setPaused(pauseButton.isSelected());
		// Notifies the listeners of the hydro parameters, which is how the running calculation
		// learns of the new pause state.
		param.update();
		// The label is read back from the parameters, not from the button, so it shows the state
		// actually stored.
		pauseButton.setText(param.isPaused() ? "Resume" : "Pause");
	}

	private void initComponents()
	{
		timeLabel = new JLabel();
		stepLabel = new JLabel();
		dtLabel = new JLabel();
		progressBar = new JProgressBar();
		pauseButton = new JToggleButton();

		setLayout(new GridBagLayout());

		addRow(0, "Time:", timeLabel);
		addRow(1, "Time Step:", stepLabel);
		addRow(2, "dt:", dtLabel);

		progressBar.setStringPainted(true);
		progressBar.setMinimumSize(new Dimension(100, 20));
		progressBar.setPreferredSize(new Dimension(100, 20));
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 3;
		// The progress bar and the toggle span both columns below the three label rows.
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(progressBar, gridBagConstraints);

		pauseButton.setText("Pause");
		pauseButton.setToolTipText("Pauses or resumes the running hydro calculation");
		pauseButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent evt)
			{
				pause();
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 4;
		gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		// The toggle row takes the leftover space, so the rows above stay packed at the top.
		gridBagConstraints.weighty = 1.0;
		add(pauseButton, gridBagConstraints);
	}

	private void addRow(int row, String text, JLabel value)
	{
		// Labels go in column 0 and values in column 1, which has the horizontal weight and
		// therefore takes the extra width.
		FormRows.addLabel(this, row, text, null);

		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = row;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		add(value, gridBagConstraints);
	}
}
