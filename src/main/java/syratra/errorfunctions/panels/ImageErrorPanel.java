/*
 * Shows an observed image, a model image and their difference side by side, with an error graph
 * and an image-mode selector, for one ImageErrorFunction. setErrorFunction must be called first:
 * it hands the function the graph's chart, subscribes to its parameters and fills the panel. After
 * that, parameter changes and type-1 render events from the shared Renderer repaint the images
 * through updatePanel, while picking a mode writes it back through updateErrorFunction. The shared
 * update flag keeps these two paths from triggering each other.
 */
package syratra.errorfunctions.panels;

import iras.components.ImageJPanel;
import iras.events.ParametersChangedEvent;
import iras.events.ParametersChangedListener;
import iras.imaging.buffered.filters.DifferenceFilter;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.GroupLayout;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JToolBar;

import shape_renderer.Renderer;
import shape_renderer.events.RenderEvent;
import shape_renderer.events.RenderListener;

import syratra.errorfunctions.ImageErrorFunction;
import syratra.errorfunctions.parameters.ImageErrorFunctionParameters;

public class ImageErrorPanel extends JPanel implements ParametersChangedListener, RenderListener
{
	/**
	 * Stays null until setErrorFunction runs, which is why renderEvent checks it before
	 * refreshing.
	 */
	private ImageErrorFunction e;
	/**
	 * Re-entry guard shared by updatePanel and updateErrorFunction. While one of them runs, the
	 * other returns at once, so changes do not bounce between the panel and the parameters.
	 */
	private boolean update = false;
	
	// Variables declaration
	private ImageJPanel differenceImagePanel;
	private ErrorGraph errorChart;
	private JLabel jLabel1;
	private JPanel jPanel1;
	private JPanel jPanel2;
	private JPanel jPanel3;
	private JPanel jPanel4;
	private JPanel jPanel6;
	private JToolBar jToolBar1;
	private JComboBox modeComboBox;
	private ImageJPanel observedImagePanel;
	private JPanel parametersPanel;
	private ImageJPanel renderedImagePanel;

	/** Creates a new instance of ImageErrorPanel */
	public ImageErrorPanel()
	{
		initComponents();
		
		// Registers before any error function is set, so render events can arrive early;
		// renderEvent drops them until e is non-null.
		Renderer.instance().addRenderListener(this);
	}

	// EXTERNAL METHODS
	
	public void setErrorFunction(ImageErrorFunction e)
	{
		// Once subscribed, every later parameter change reaches parametersChanged and refreshes
		// the panel; the closing updatePanel call shows the current state right away.
		this.e = e;
		this.e.setErrorChart(errorChart.getChart());
		e.getParameters().addChangedListener(this);
		updatePanel();
	}
	
	// INTERNAL METHODS
	
	protected void updatePanel()
	{
		// The parameters are read before the guard, so e must already be set here.
		ImageErrorFunctionParameters param = e.getParameters();
		
		if (update)
			return;
		else
			update = true;
		
		try
		{
			observedImagePanel.setImage(e.getObservedImage());
			renderedImagePanel.setImage(e.getModelImage());
			differenceImagePanel.setImage(createDifferenceImage());
			// JComboBox fires an action event whenever setSelectedIndex is called, which reaches
			// updateErrorFunction; it returns early because update is true. An index outside 0 to
			// 2 throws IllegalArgumentException and is caught below.
			modeComboBox.setSelectedIndex(param.mode);
		}
		catch (Exception e) {}
		
		update = false;
	}
	
	public void updateErrorFunction()
	{
		ImageErrorFunctionParameters param = e.getParameters();
		
		// If param.update() notifies listeners, updatePanel is reached while the flag is set and
		// returns without redrawing.
		if (update)
			return;
		else
			update = true;
		
		try
		{
			// The combo index is stored as the mode itself; choosing "PV Diagram" sets mode to 1.
			param.mode = modeComboBox.getSelectedIndex();
			param.update();
		}
		catch (Exception e) {}
		
		update = false;
	}
	
	protected BufferedImage createDifferenceImage()
	{
		DifferenceFilter dFilter = new DifferenceFilter();
		// The model image is passed first and the observed image second. Whatever the filter
		// returns, null included, goes straight to the difference panel.
		BufferedImage dImage = dFilter.filter(e.getModelImage(), e.getObservedImage());
		
		if (dImage == null)
			return null;
		else
			return dImage;
	}
	
	// PARAMETERSCHANGEDLISTENER
	
	public void parametersChanged(ParametersChangedEvent evt)
	{
		// Fired by the parameters object this panel subscribed to in setErrorFunction.
		updatePanel();
	}
	
	// RENDERLISTENER
	
	@Override
	public void renderEvent(RenderEvent evt)
	{
		// Only render events of type 1 trigger a refresh, and only once an error function is set;
		// all other events are ignored.
		if (evt.getType() == 1 && e != null)
			updatePanel();
	}
	
	/** This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents()
	{//GEN-BEGIN:initComponents
		jPanel6 = new JPanel();
		jPanel3 = new JPanel();
		observedImagePanel = new ImageJPanel();
		jPanel2 = new JPanel();
		renderedImagePanel = new ImageJPanel();
		jPanel4 = new JPanel();
		differenceImagePanel = new ImageJPanel();
		parametersPanel = new JPanel();
		jLabel1 = new JLabel();
		modeComboBox = new JComboBox<>();
		jToolBar1 = new JToolBar();
		jPanel1 = new JPanel();
		errorChart = new ErrorGraph();

		setOpaque(false);
		setLayout(new GridBagLayout());

		jPanel6.setOpaque(false);
		jPanel6.setLayout(new GridBagLayout());

		jPanel3.setBorder(BorderFactory.createTitledBorder("Observed Image"));
		jPanel3.setMaximumSize(new Dimension(300, 300));
		jPanel3.setMinimumSize(new Dimension(300, 300));
		jPanel3.setOpaque(false);
		jPanel3.setPreferredSize(new Dimension(300, 300));
		jPanel3.setLayout(new BorderLayout());

		observedImagePanel.setMaximumSize(new Dimension(256, 256));
		observedImagePanel.setMinimumSize(new Dimension(256, 256));
		observedImagePanel.setOpaque(false);

		GroupLayout observedImagePanelLayout = new GroupLayout(observedImagePanel);
		observedImagePanel.setLayout(observedImagePanelLayout);
		// The layout holds only a gap, giving a preferred size of 288 by 368 that can stretch to
		// Short.MAX_VALUE; no child components are placed.
		observedImagePanelLayout.setHorizontalGroup(
			observedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 288, Short.MAX_VALUE)
		);
		observedImagePanelLayout.setVerticalGroup(
			observedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 368, Short.MAX_VALUE)
		);

		jPanel3.add(observedImagePanel, BorderLayout.CENTER);

		// Row 0 of jPanel6 holds the error graph in column 0, the three image boxes in columns 1
		// to 3 and the parameters box in column 4.
		GridBagConstraints gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel6.add(jPanel3, gridBagConstraints);

		jPanel2.setBorder(BorderFactory.createTitledBorder("Rendered Image"));
		jPanel2.setMaximumSize(new Dimension(300, 300));
		jPanel2.setMinimumSize(new Dimension(300, 300));
		jPanel2.setOpaque(false);
		jPanel2.setPreferredSize(new Dimension(300, 300));
		jPanel2.setLayout(new BorderLayout());

		renderedImagePanel.setMaximumSize(new Dimension(256, 256));
		renderedImagePanel.setMinimumSize(new Dimension(256, 256));
		renderedImagePanel.setOpaque(false);

		GroupLayout renderedImagePanelLayout = new GroupLayout(renderedImagePanel);
		renderedImagePanel.setLayout(renderedImagePanelLayout);
		renderedImagePanelLayout.setHorizontalGroup(
			renderedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 288, Short.MAX_VALUE)
		);
		renderedImagePanelLayout.setVerticalGroup(
			renderedImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 368, Short.MAX_VALUE)
		);

		jPanel2.add(renderedImagePanel, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 2;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel6.add(jPanel2, gridBagConstraints);

		jPanel4.setBorder(BorderFactory.createTitledBorder("Difference Image"));
		jPanel4.setMaximumSize(new Dimension(300, 300));
		jPanel4.setMinimumSize(new Dimension(300, 300));
		jPanel4.setOpaque(false);
		jPanel4.setPreferredSize(new Dimension(300, 300));
		jPanel4.setLayout(new BorderLayout());

		differenceImagePanel.setMaximumSize(new Dimension(256, 256));
		differenceImagePanel.setMinimumSize(new Dimension(256, 256));
		differenceImagePanel.setOpaque(false);

		GroupLayout differenceImagePanelLayout = new GroupLayout(differenceImagePanel);
		differenceImagePanel.setLayout(differenceImagePanelLayout);
		differenceImagePanelLayout.setHorizontalGroup(
			differenceImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 288, Short.MAX_VALUE)
		);
		differenceImagePanelLayout.setVerticalGroup(
			differenceImagePanelLayout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGap(0, 368, Short.MAX_VALUE)
		);

		jPanel4.add(differenceImagePanel, BorderLayout.CENTER);

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 3;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel6.add(jPanel4, gridBagConstraints);

		parametersPanel.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Parameters"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		parametersPanel.setMaximumSize(new Dimension(300, 300));
		parametersPanel.setMinimumSize(new Dimension(300, 300));
		parametersPanel.setOpaque(false);
		parametersPanel.setPreferredSize(new Dimension(300, 300));
		parametersPanel.setLayout(new GridBagLayout());

		jLabel1.setText("Image Mode:");
		jLabel1.setMaximumSize(new Dimension(100, 20));
		jLabel1.setMinimumSize(new Dimension(100, 20));
		jLabel1.setPreferredSize(new Dimension(100, 20));
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(jLabel1, gridBagConstraints);

		// Entries sit at indices 0, 1 and 2, the values param.mode can take for setSelectedIndex
		// to succeed.
		modeComboBox.setModel(new DefaultComboBoxModel<>(new String[] { "2D Image", "PV Diagram", " " }));
		modeComboBox.setMaximumSize(new Dimension(100, 20));
		modeComboBox.setMinimumSize(new Dimension(100, 20));
		modeComboBox.setPreferredSize(new Dimension(100, 20));
		// Both user picks and programmatic selections from updatePanel arrive here, so the guard
		// in updateErrorFunction is what tells them apart.
		modeComboBox.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent evt) {
				modeComboBoxActionPerformed(evt);
			}
		});

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 1;
		gridBagConstraints.gridy = 1;
		gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		gridBagConstraints.insets = new Insets(0, 0, 5, 0);
		parametersPanel.add(modeComboBox, gridBagConstraints);

		jToolBar1.setRollover(true);
		// Default constraints use relative placement, so the toolbar follows the components
		// already added rather than taking a fixed cell.
		parametersPanel.add(jToolBar1, new GridBagConstraints());

		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 4;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.VERTICAL;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.insets = new Insets(0, 0, 0, 5);
		jPanel6.add(parametersPanel, gridBagConstraints);

		jPanel1.setBorder(BorderFactory.createCompoundBorder(BorderFactory.createTitledBorder("Error Graph"), BorderFactory.createEmptyBorder(5, 5, 5, 5)));
		jPanel1.setMinimumSize(new Dimension(200, 300));
		jPanel1.setPreferredSize(new Dimension(200, 300));
		jPanel1.setLayout(new BorderLayout());
		jPanel1.add(errorChart, BorderLayout.CENTER);

		// Only this cell and the combo box carry weights within their containers, so the error
		// graph takes all spare width and height of jPanel6 while the fixed-size image boxes keep
		// 300 by 300.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.gridx = 0;
		gridBagConstraints.gridy = 0;
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		jPanel6.add(jPanel1, gridBagConstraints);

		// With no grid position set, jPanel6 takes the first cell and fills the whole panel in
		// both directions.
		gridBagConstraints = new GridBagConstraints();
		gridBagConstraints.fill = GridBagConstraints.BOTH;
		gridBagConstraints.anchor = GridBagConstraints.NORTHWEST;
		gridBagConstraints.weightx = 1.0;
		gridBagConstraints.weighty = 1.0;
		add(jPanel6, gridBagConstraints);

	}//GEN-END:initComponents

	/**
	 * Runs on every action event of the mode combo box and forwards the selection to the error
	 * function's parameters.
	 */
	private void modeComboBoxActionPerformed(ActionEvent evt)//GEN-FIRST:event_modeComboBoxActionPerformed
	{//GEN-HEADEREND:event_modeComboBoxActionPerformed
		updateErrorFunction();
	}//GEN-LAST:event_modeComboBoxActionPerformed
	
}
