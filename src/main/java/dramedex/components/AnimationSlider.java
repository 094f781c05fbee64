/*
 * Keeps a slider and a time label in step with the project's animation parameters, and lets the
 * user move the animation by releasing the slider. updatePanel reads numSteps and the current
 * time, sets the range to 0..numSteps, and sets the position through getFrame. sliderStateChanged
 * turns the position back into a time with Animator.getTime, and on release calls
 * Animator.setTime. The shared update flag keeps updatePanel's setValue from being taken as a user
 * move. It also makes any parametersChanged callback that arrives during setTime return early.
 * initialize must be called after construction to register the listener and load the first values.
 */
package dramedex.components;

import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import dramedex.Animator;

import telnoro.project.Project;
import telnoro.project.parameters.AnimationParameters;

/**
 * Timeline of the animation: one slider position per frame, from frame 0 (start time) to
 * numSteps (end time). Releasing the slider moves the animation to that frame's time, which
 * moves every animated parameter; the slider follows the current time of the animation
 * parameters.
 */
public class AnimationSlider extends JPanel implements ParametersChangedListener {

	private boolean update = false;

	private DecimalFormat format = new DecimalFormat("0.###");

	private JSlider slider;
	private JLabel timeLabel;

	public AnimationSlider() {
		initComponents();
	}

	public void initialize() {
		Project.instance().getParameters().animationParameters.addChangedListener(this);
		updatePanel();
	}

	/**
	 * Sets the slider range and position from the animation parameters.
	 */
	private void updatePanel() {
		if (update)
			return;
		update = true;

		try {
			AnimationParameters param = Project.instance().getParameters().animationParameters;
			// Never below 1, so the slider range is never 0..0; zero steps shows 0..1.
			int numSteps = Math.max(param.getNumSteps(), 1);

			slider.setMinimum(0);
			slider.setMaximum(numSteps);
			// About ten major ticks: 25 steps give spacing 2, and anything under 20 steps gives
			// spacing 1.
			slider.setMajorTickSpacing(Math.max(numSteps / 10, 1));
			slider.setValue(getFrame(param.getCurrentTime()));

			// Uses the position the slider actually kept, which is already clamped to its range.
			showTime(param.getCurrentTime(), slider.getValue());
		} catch (Exception e) {
		}

		update = false;
	}

	/**
	 * The frame nearest the given time; the inverse of Animator.getTime(frame).
	 */
	private int getFrame(double time) {
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		// Guards the division for dT; with no steps, or equal start and end times, every time maps
		// to frame 0.
		if (param.getNumSteps() <= 0 || param.getEndTime() == param.getStartTime())
			return 0;

		double dT = (param.getEndTime() - param.getStartTime()) / param.getNumSteps();
		// Example: start 0, end 10 and 5 steps give dT 2. Time 3.1 gives 1.55, which rounds to
		// frame 2. Time 12 gives 6, which the next line clamps to 5.
		int frame = (int) Math.round((time - param.getStartTime()) / dT);
		return Math.max(0, Math.min(param.getNumSteps(), frame));
	}

	private void showTime(double time, int frame) {
		AnimationParameters param = Project.instance().getParameters().animationParameters;
		timeLabel.setText("Time: " + format.format(time) + " " + param.getUnits() + "   (frame " + frame + " of " + param.getNumSteps() + ")");
	}

	/**
	 * While dragging only the label follows; on release the animation moves to the frame.
	 */
	private void sliderStateChanged(ChangeEvent evt) {
		if (update)
			return;
		// With no steps there is no frame to move to, so slider moves are ignored.
		if (Project.instance().getParameters().animationParameters.getNumSteps() <= 0)
			return;

		int frame = slider.getValue();
		double time = Animator.instance().getTime(frame);
		showTime(time, frame);

		// While dragging, only the label is updated; the animation itself moves once, on release.
		if (slider.getValueIsAdjusting())
			return;

		update = true;
		try {
			Animator.instance().setTime(time);
		} finally {
			// Cleared in finally, so an exception in setTime does not leave the panel ignoring
			// every later update.
			update = false;
		}
	}

	public void parametersChanged(ParametersChangedEvent evt) {
		updatePanel();
	}

	private void initComponents() {
		GridBagConstraints gridBagConstraints;

		slider = new JSlider();
		timeLabel = new JLabel();

		setLayout(new GridBagLayout());

		slider.setMinimum(0);
		slider.setMaximum(10);
		slider.setValue(0);
		slider.setPaintTicks(true);
		slider.setSnapToTicks(false);
		slider.setOpaque(false);
		slider.setToolTipText("Animation frame");
		slider.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				sliderStateChanged(evt);
			}
		});
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(slider, gridBagConstraints);

		timeLabel.setText("Time:");
		timeLabel.setMinimumSize(new Dimension(250, 20));
		timeLabel.setPreferredSize(new Dimension(250, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 5, 0, 5);
		add(timeLabel, gridBagConstraints);
	}
}
