/*
 * Base toolbar for a ShapeChart. It builds colour-map toggles, which are mutually exclusive
 * through their own ButtonGroup, plus buttons for saving, editing the image, image options,
 * observed-image properties, transparency and the difference image. Subclasses choose which
 * buttons appear and where by calling addButton in their own initialize. process dispatches on the
 * event source; subclass overrides call it first and then handle their own buttons. updateToolBar
 * keeps the difference toggle in line with the chart's state.
 */
package shape_renderer.components.toolbars;

import iras.chart.components.ChartToolBar;
import iras.chart.data.ImageData;
import iras.image.precisionimage.dialogs.ImagePropertiesDialog;
import iras.image.precisionimage.modifiers.ImageModifier;
import iras.image.precisionimage.modifiers.ImageModifierList;
import iras.imaging.buffered.ImageFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JToggleButton;
import javax.swing.border.EtchedBorder;

import shape_renderer.chart.ShapeChart;
import shape_renderer.chart.tools.TransparencyTool;
import shape_renderer.commands.SaveScreenCommand;
import shape_renderer.dialogs.ImageDataPropertiesDialog;
import shape_renderer.images.RenderImageOptionsDialog;
import shape_renderer.images.modifiers.VelocityContourModifier;

public abstract class ShapeChartToolBar extends ChartToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;
	/**
	 * Holds only the colour-map toggles, kept apart from the inherited tool group, so picking a
	 * colour map does not deselect the active mouse tool.
	 */
	protected ButtonGroup group;
	protected JToggleButton colorButton;
	protected JToggleButton greyButton;
	protected JToggleButton rbButton;
	protected JToggleButton rainbowButton;
	protected JToggleButton spectrumButton;
	protected JButton saveButton;
	protected JButton imageButton;
	protected JButton imagePropertiesButton;
	protected JButton obsImageButton;
	protected JToggleButton transparentButton;
	protected JToggleButton diffImageButton;
	/**
	 * Created on the first edit-image click and reused afterwards.
	 */
	protected ImagePropertiesDialog dialog = null;
	
	public ShapeChartToolBar() {
		initialize();
	}
	
	private void initialize() {
		setBorder(new EtchedBorder());
		group = new ButtonGroup();

		removeAllButtons();
		
		colorButton = new ToolBarToggleButton();				   
		colorButton.setToolTipText("Color image");			   
		colorButton.addActionListener(this);					   
		colorButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/color_24.png")));
		colorButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/color_on_24.png")));	
		
		greyButton = new ToolBarToggleButton();				   
		greyButton.setToolTipText("Grey image");			   
		greyButton.addActionListener(this);					   
		greyButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/grey_24.png")));
		greyButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/grey_on_24.png")));

		rbButton = new ToolBarToggleButton();
		rbButton.setToolTipText("Red/Blue image");
		rbButton.addActionListener(this);
		rbButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/rb_24.png")));
		rbButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/rb_on_24.png")));
		
		rainbowButton = new ToolBarToggleButton();
		rainbowButton.setToolTipText("Gradient image");
		rainbowButton.addActionListener(this);
		rainbowButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/rainbow_24.png")));
		rainbowButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/rainbow_on_24.png")));

		spectrumButton = new ToolBarToggleButton();
		spectrumButton.setToolTipText("Spectrum image");
		spectrumButton.addActionListener(this);
		spectrumButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/spectrum_24.png")));
		spectrumButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/spectrum_on_24.png")));

		group.add(colorButton);
		group.add(greyButton);
		group.add(rbButton);
		group.add(rainbowButton);
		group.add(spectrumButton);
		
		saveButton = new ToolBarButton();
		saveButton.setToolTipText("Save image");
		saveButton.addActionListener(this);
		saveButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/save_16.png")));
		
		imageButton = new ToolBarButton();
		imageButton.setToolTipText("Edit image");
		imageButton.addActionListener(this);
		imageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/palette_16.png")));	
		
		imagePropertiesButton = new ToolBarButton();
		imagePropertiesButton.setToolTipText("Image properties");
		imagePropertiesButton.addActionListener(this);
		imagePropertiesButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/properties_16.png")));
		
		obsImageButton = new ToolBarButton();
		obsImageButton.setToolTipText("Observed image");
		obsImageButton.addActionListener(this);
		obsImageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/eye_16.png")));
		
		transparentButton = new ToolBarToggleButton();				   
		transparentButton.setToolTipText("Observed transparency");			   
		transparentButton.addActionListener(this);					   
		transparentButton.setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/picture_16.png")));
		transparentButton.setSelectedIcon(new ImageIcon(getClass().getResource("/iras/chart/images/picture_16_on.png")));	
		// The transparency tool is exclusive with the other mouse tools, not with the colour maps.
		buttonGroup.add(transparentButton);
			
		diffImageButton = new ToolBarToggleButton();
		diffImageButton.setToolTipText("Difference image");
		diffImageButton.addActionListener(this);
		diffImageButton.setIcon(new ImageIcon(getClass().getResource("/telnoro/images/inverse_16.png")));
		diffImageButton.setSelectedIcon(new ImageIcon(getClass().getResource("/telnoro/images/inverse_16_on.png")));
		
		// Sets the toggle's state only. setSelected fires no action event, so selectImage is not
		// called here.
		greyButton.setSelected(true);

	}
	
	/**
	 * Holds nothing to release. Subclasses still call it through super.dispose().
	 */
	public void dispose()
	{
		
	}

	@Override
	protected void updateToolBar() 
	{
		super.updateToolBar();
		// Returns when no chart is attached. Otherwise the difference toggle mirrors the chart's
		// current visibility, even if it was changed elsewhere.
		if (getChart() == null) return;
		diffImageButton.setSelected(getChart().getDiffImageData().getParameters().isVisible());
	}
	
	protected void process(ActionEvent evt) {
		Object source = evt.getSource();
		// The colour-map branches pass fixed names to selectImage. The "Gradient image" button
		// sends "Rainbow". At most one branch of this chain runs per event.
		if (source == greyButton) getChart().selectImage("Grey");
		else if (source == colorButton) getChart().selectImage("Color");
		else if (source == rbButton) getChart().selectImage("RB");
		else if (source == spectrumButton) getChart().selectImage("Spectrum");
		else if (source == rainbowButton) getChart().selectImage("Rainbow");

		else if (source == obsImageButton) {
			ImageData data = getChart().getObsImageData();
			// A new dialog is built for each click. This local variable hides the cached dialog
			// field.
			ImageDataPropertiesDialog dialog = new ImageDataPropertiesDialog(this,true,data);
			dialog.setVisible(true);
		}
	
		else if (source == saveButton) {
			ImageFileChooser chooser = new ImageFileChooser();
			String filename = chooser.getSaveFilename();
			// A cancelled or empty choice saves nothing.
			if (filename == null || filename.isEmpty()) return;
			// The suffix decides the saver, and the check is case-sensitive. "out.txt" goes to
			// SaveScreenCommand, while "out.png" or "OUT.TXT" goes to the chart's saveImage.
			if (filename.endsWith(".txt")) {
				SaveScreenCommand command = new SaveScreenCommand();
				command.setFilename(filename);
				command.execute();
				return;
			}
			getChart().saveImage(filename);
		}
		
		else if (source == imageButton) {
			ImageData iData = getChart().getImageData();
			// Returns when the chart has no image data to edit.
			if (iData == null) return;
			// Later clicks point the cached dialog at the chart's current image and modifiers,
			// which may have changed since it was built.
			if (dialog == null) dialog = new ImagePropertiesDialog(this,false, iData.getImage(), iData.getModifiers());
			else dialog.set(iData.getImage(), iData.getModifiers());
			ArrayList<ImageModifier> available = ImageModifierList.getAll();
			// The offered modifiers are the general list plus a velocity-contour modifier. The
			// list is rebuilt on each click.
			available.add(new VelocityContourModifier());
			dialog.setAvailableModifiers(available);
			dialog.setVisible(true);
			// Runs as soon as setVisible returns, so the image data is refreshed after the dialog
			// is shown.
			iData.update();
		}		
		
		else if (source == imagePropertiesButton) {
			RenderImageOptionsDialog dialog = new RenderImageOptionsDialog(this, getChart());
			dialog.setTitle("Image configuration");
			dialog.setVisible(true);
		}
		
		else if (source == transparentButton) {
			if (mouse!=null) mouse.setTool(new TransparencyTool());
		}
		
		else if (source == diffImageButton) {
			// Uses the toggle's new state. The data is updated before the event fires, so
			// listeners see the recomputed difference image.
			getChart().getDiffImageData().getParameters().setVisible(diffImageButton.isSelected());
			getChart().getDiffImageData().update();
			getChart().getDiffImageData().fireChangedEvent();
		}
	}
    
    @Override
    public void actionPerformed(ActionEvent evt) {process(evt);}
    
    
	@Override
	public ShapeChart getChart() {
		// Narrows the return type for callers. A chart that is not a ShapeChart throws
		// ClassCastException here.
		return (ShapeChart) super.getChart();
	}
}
