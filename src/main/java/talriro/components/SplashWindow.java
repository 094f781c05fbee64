/*
 * Undecorated 380 by 220 splash frame showing an image, with a progress bar and a status label
 * laid over its lower part. Callers set the step count with setProgressSteps, then advance the bar
 * with incrementProgress, optionally replacing the label text, which starts as Loading....
 */
package talriro.components;

import iras.components.ImageJPanel;

import java.awt.Color;
import java.awt.Font;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Window that displays splash while program is loading up.
 * 
 */
public class SplashWindow extends JFrame {
	private ImageJPanel imagePanel;
	private JPanel jPanel1;
	/**
	 * Stacks the progress panel over the image; it has no layout manager, so each child is placed
	 * with setBounds.
	 */
	private JLayeredPane layeredPane;
	private JProgressBar progressBar;
	private JLabel textLabel;

	/**
	 * Creates new instance.
	 */
	public SplashWindow() {
		initComponents();
		// Runs after initComponents so pack has already fixed the window size before it is centred
		// on screen.
		this.setLocationRelativeTo(null);

		// Load image
		try {			
			// Both loads share one try block: a failure on the splash image also skips the icon,
			// and any exception is ignored so construction still completes.
			imagePanel.setImage("/telnoro/images/splash.png");
			
			// Set program icon
			URL url = this.getClass().getResource("/telnoro/images/shape_icon_32.png");	
			this.setIconImage((new ImageIcon(url)).getImage());
		} catch (Exception e) {
			// NOOP
		}
	}
	
	/**
	 * Increments and sets the text of the progress.
	 * 
	 * @param num Number to increment by
	 * @param text Text to display.
	 */
	public void incrementProgress(int num, String text) {
		incrementProgress(num);
		setProgressLabel(text);
	}
	
	/**
	 * Sets the number of steps for the progress bar.
	 * 
	 * @param num Number of steps.
	 */
	public void setProgressSteps(int num) { 
		// Also resets the value to 0, so calling it again restarts the bar; with 5 steps, three
		// incrementProgress(1) calls fill 3 of 5.
		progressBar.setMinimum(0);
		progressBar.setMaximum(num);
		progressBar.setValue(0);
	}
	
	/**
	 * Increments the progress.
	 * 
	 * @param num Number to increment by
	 */
	public void incrementProgress(int num) {
		// The change is relative to the current value; the bar's default model clamps it to 0
		// through the step count, so overshooting leaves the bar full.
		int v = progressBar.getValue() + num;
		progressBar.setValue(v);
	}
	
	/**
	 * Sets the text of the progress.
	 * 
	 * @param l Text.
	 */
	public void setProgressLabel(String l) { 
		textLabel.setText(l);
	}

	/**
	 * Initializes components
	 */
	private void initComponents() {
		java.awt.GridBagConstraints gridBagConstraints;

		layeredPane = new JLayeredPane();
		imagePanel = new ImageJPanel();
		jPanel1 = new JPanel();
		progressBar = new JProgressBar();
		textLabel = new JLabel();

		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
		setTitle("Shape");
		setMaximumSize(new java.awt.Dimension(380, 220));
		setMinimumSize(new java.awt.Dimension(380, 220));
		// setUndecorated only works before the frame is displayable, which holds here because pack
		// runs last.
		setUndecorated(true);
		setPreferredSize(new java.awt.Dimension(380, 220));
		setResizable(false);

		imagePanel.setMaximumSize(new java.awt.Dimension(380, 220));
		imagePanel.setMinimumSize(new java.awt.Dimension(380, 220));
		imagePanel.setPreferredSize(new java.awt.Dimension(380, 220));
		imagePanel.setLayout(new java.awt.GridBagLayout());
		layeredPane.add(imagePanel);
		// Explicit bounds are needed in the layout-less layered pane; the image covers the whole
		// window.
		imagePanel.setBounds(0, 0, 380, 220);

		jPanel1.setMaximumSize(new java.awt.Dimension(387, 50));
		jPanel1.setMinimumSize(new java.awt.Dimension(387, 50));
		jPanel1.setOpaque(false);
		jPanel1.setPreferredSize(new java.awt.Dimension(387, 50));
		jPanel1.setLayout(new java.awt.GridBagLayout());

		progressBar.setMinimumSize(new java.awt.Dimension(145, 10));
		progressBar.setPreferredSize(new java.awt.Dimension(145, 5));
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel1.add(progressBar, gridBagConstraints);

		textLabel.setFont(new Font("Lucida Console", 0, 10)); // NOI18N
		textLabel.setForeground(new Color(255, 255, 255));
		textLabel.setText("Loading...");
		gridBagConstraints = new java.awt.GridBagConstraints();
		gridBagConstraints.fill = java.awt.GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = java.awt.GridBagConstraints.NORTHWEST;
		jPanel1.add(textLabel, gridBagConstraints);

		layeredPane.add(jPanel1);
		jPanel1.setBounds(60, 185, 260, 50);
		// PALETTE_LAYER lies above the default layer holding imagePanel, so the bar and label
		// paint over the image.
		layeredPane.setLayer(jPanel1, JLayeredPane.PALETTE_LAYER.intValue());

		getContentPane().add(layeredPane, java.awt.BorderLayout.CENTER);

		pack();
	}

}
