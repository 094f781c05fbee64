/*
 * Status bar showing memory use and the progress of background tasks. It registers as a
 * TaskListener with TaskManager, and each taskChanged event redraws the progress bar and task
 * label from the manager's bottom task, or from the event's own task when there is none. A Swing
 * timer refreshes the used and maximum memory fields once a second. The cancel button cancels
 * every task in the manager and the second button opens the task dialog.
 */
package talriro.components;

import iras.memory.IrasMemory;
import iras.misc.ScientificFormat;
import iras.threads.Task;
import iras.threads.TaskManager;
import iras.threads.events.TaskEvent;
import iras.threads.events.TaskListener;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.Timer;

public class StatusPanel extends JPanel implements TaskListener {

    /**
     * Formatter for both memory fields, built once with the pattern 0.0 and reused on every timer
     * tick.
     */
    private ScientificFormat format = new ScientificFormat("0.0");
	private JButton cancelButton;
    private JLabel jLabel1;
    private JLabel jLabel2;
    private JPanel memoryPanel;
    private JProgressBar progressBar;
    private JPanel progressPanel;
    private JButton showButton;
    private JLabel taskLabel;
    private JTextField totalTextField;
    private JTextField usedTextField;

    /**
     * Creates new form Status Panel
     */
    public StatusPanel() {
    	// Components are built before the panel registers as a listener, so an event arriving
    	// right away finds progressBar and taskLabel already created.
    	initComponents();

    	// Listen to task changes
    	TaskManager.instance().addTaskListener(this);

    	// Creates a timer to update the memory usage every second
        int delay = 1000; //milliseconds
        // javax.swing.Timer calls actionPerformed on the event dispatch thread, so updateMemory
        // may set the text fields directly; the 1000 ms timer repeats every second.
        ActionListener taskPerformer = new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
            	updateMemory();
            }
        };
        // The fields stay blank until the first tick, about a second after construction.
        new Timer(delay, taskPerformer).start();
    }

    /**
     * Cancels all tasks held by TaskManager, not only the one shown in the bar.
     */
    private void cancel() {
    	TaskManager.instance().cancelAll();
    }
    
    private void showDialog() {
    	TaskManager.instance().showDialog(true);
    }
    
    /**
     * Reads steps, current value, done flag and name from one task, preferring the manager's
     * bottom task so the bar keeps showing it while other tasks send events. Example: steps 10 and
     * current 4 give a determinate bar at 40 percent with its percentage string; steps 0 give an
     * indeterminate bar with no string.
     */
    private void updatePanel(TaskEvent evt) {
    	Task task = TaskManager.instance().getBottomTask();
    	if (task == null) task = evt.getTask();

    	// Update progress bar
    	progressBar.setMinimum(0);
    	progressBar.setMaximum(task.getSteps());
    	// The bar's default model clamps the value into the range, so a current value beyond the
    	// step count shows as full.
    	progressBar.setValue(task.getCurrent());

    	// Set indeterminate for tasks that has no number of steps
    	if (task.getSteps() <= 0) {
    		progressBar.setIndeterminate(true);
    		progressBar.setStringPainted(false);
    	}
    	else {
    		progressBar.setIndeterminate(false);
    		progressBar.setStringPainted(true);
    	}

    	// Set progress as complete
    	if (task.isDone()) {
    		// A finished task never stays indeterminate, even with no steps, so the bar stops
    		// animating once the task is done.
    		progressBar.setIndeterminate(false);
    	}
    	
    	// Update progress
    	progressBar.repaint();

    	// Update label
    	if (task.isDone()) {
    		// A done task keeps its name with a [Complete] suffix until another event replaces it.
    		taskLabel.setText(task.getName() + " [Complete]");
    	}
    	else {
    		taskLabel.setText(task.getName());
    	}

    }

    /** Updates the memory displayed */
	protected void updateMemory() {
		// Used and maximum memory from IrasMemory, shown in the fields labelled Mb.
		usedTextField.setText(format.format(IrasMemory.usedMemory()));
		totalTextField.setText(format.format(IrasMemory.maxMemory()));
	}

	/**
	 * This function catches events fired by the TaskManager. Updates the progress bar.
	 */
	public void taskChanged(TaskEvent evt) {
		// Every task event from TaskManager lands here and triggers a full redraw of the progress
		// area.
		updatePanel(evt);
	}

	/**
	 * Initializes components.
	 */
    private void initComponents() {
        // Builds two sub-panels in one GridBagLayout row: memoryPanel at column 0 with the Used
        // and Total label-field pairs, and progressPanel at column 2, which takes all spare width
        // through weightx 1.
        java.awt.GridBagConstraints gridBagConstraints;

        memoryPanel = new JPanel();
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();
        usedTextField = new JTextField();
        totalTextField = new JTextField();
        progressPanel = new JPanel();
        taskLabel = new JLabel();
        cancelButton = new JButton();
        showButton = new JButton();
        progressBar = new JProgressBar();

        setLayout(new java.awt.GridBagLayout());

        memoryPanel.setLayout(new java.awt.GridBagLayout());

        jLabel1.setText("Used (Mb) :");
        jLabel1.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel1.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        memoryPanel.add(jLabel1, gridBagConstraints);

        jLabel2.setText("Total (Mb) :");
        jLabel2.setMinimumSize(new java.awt.Dimension(100, 20));
        jLabel2.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        memoryPanel.add(jLabel2, gridBagConstraints);

        // Read-only and fixed at 100 by 20, so the layout does not shift as the numbers change.
        usedTextField.setEditable(false);
        usedTextField.setMaximumSize(new java.awt.Dimension(100, 20));
        usedTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        usedTextField.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        // The 10 px right inset separates the Used value from the Total label.
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        memoryPanel.add(usedTextField, gridBagConstraints);

        totalTextField.setEditable(false);
        totalTextField.setMaximumSize(new java.awt.Dimension(100, 20));
        totalTextField.setMinimumSize(new java.awt.Dimension(100, 20));
        totalTextField.setPreferredSize(new java.awt.Dimension(100, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        memoryPanel.add(totalTextField, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.WEST;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        add(memoryPanel, gridBagConstraints);

        progressPanel.setLayout(new java.awt.GridBagLayout());

        // Right-aligned and holding the spare width of progressPanel, so task names end next to
        // the progress bar in column 1.
        taskLabel.setHorizontalAlignment(javax.swing.SwingConstants.RIGHT);
        taskLabel.setText("Task: ");
        taskLabel.setMaximumSize(new java.awt.Dimension(200, 20));
        taskLabel.setMinimumSize(new java.awt.Dimension(200, 20));
        taskLabel.setPreferredSize(new java.awt.Dimension(200, 20));
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new java.awt.Insets(0, 0, 0, 10);
        progressPanel.add(taskLabel, gridBagConstraints);

        // Icons load from classpath resources under /telnoro/images.
        cancelButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/cancel_16.png")));
        cancelButton.setToolTipText("Cancels the task");
        // With no border, fill or focus ring painted, the button shows as its bare icon in a 20 by
        // 20 box.
        cancelButton.setBorderPainted(false);
        cancelButton.setContentAreaFilled(false);
        cancelButton.setFocusPainted(false);
        cancelButton.setMaximumSize(new java.awt.Dimension(20, 20));
        cancelButton.setMinimumSize(new java.awt.Dimension(20, 20));
        cancelButton.setPreferredSize(new java.awt.Dimension(20, 20));
        cancelButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                cancelButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        progressPanel.add(cancelButton, gridBagConstraints);

        showButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/help_16.png")));
        showButton.setToolTipText("Show task dialog");
        showButton.setBorderPainted(false);
        showButton.setContentAreaFilled(false);
        showButton.setFocusPainted(false);
        showButton.setMaximumSize(new java.awt.Dimension(20, 20));
        showButton.setMinimumSize(new java.awt.Dimension(20, 20));
        showButton.setPreferredSize(new java.awt.Dimension(20, 20));
        showButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                showButtonActionPerformed(evt);
            }
        });
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 3;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weighty = 1.0;
        progressPanel.add(showButton, gridBagConstraints);

        progressBar.setMaximumSize(new java.awt.Dimension(200, 20));
        progressBar.setMinimumSize(new java.awt.Dimension(200, 20));
        progressBar.setPreferredSize(new java.awt.Dimension(200, 20));
        // Keeps the bar from taking focus when clicked.
        progressBar.setRequestFocusEnabled(false);
        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        progressPanel.add(progressBar, gridBagConstraints);

        gridBagConstraints = new java.awt.GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = java.awt.GridBagConstraints.EAST;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.weighty = 1.0;
        add(progressPanel, gridBagConstraints);
    }

    private void cancelButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	cancel();
    }

    /**
     * Opens the task dialog through TaskManager.showDialog(true).
     */
    private void showButtonActionPerformed(java.awt.event.ActionEvent evt) {
    	showDialog();
    }

}
