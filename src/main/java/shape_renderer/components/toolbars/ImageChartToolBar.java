/*
 * Builds an image-chart toolbar that shows the shared ShapeChartToolBar buttons in its own order
 * and adds slit move and rotate tools. The superclass constructor builds the shared buttons before
 * this class's initialize clears the toolbar and re-adds them. setMouse makes slit moving the
 * active tool, and process lets the superclass handle the shared buttons before it checks its own.
 */
package shape_renderer.components.toolbars;

import iras.chart.mouse.ChartMouse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import shape_renderer.chart.tools.MoveSlitTool;

public class ImageChartToolBar extends ShapeChartToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;
	private JToggleButton moveSlitButton;
	private JToggleButton	rotateSlitButton;
	
	public ImageChartToolBar() {
		initialize();
	}
	
	private void initialize() {
		// Starts from an empty toolbar. The index values then set each button's position, left to
		// right.
		removeAllButtons();
		
		moveSlitButton = new ToolBarToggleButton();				   
		moveSlitButton.setToolTipText("Move slit");			   
		moveSlitButton.addActionListener(this);					   
		moveSlitButton.setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/move_16.png")));
		moveSlitButton.setSelectedIcon(new ImageIcon(getClass().getResource("/iras/chart/images/move_16_on.png")));
		
		rotateSlitButton = new ToolBarToggleButton();
		rotateSlitButton.setToolTipText("Rotate slit");
		rotateSlitButton.addActionListener(this);
		rotateSlitButton.setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/loop_16.png")));
		rotateSlitButton.setSelectedIcon(new ImageIcon(getClass().getResource("/iras/chart/images/loop_16_on.png")));

		// The slit tools join the inherited tool group, which is separate from the colour-map
		// group, so choosing one tool deselects the others.
		buttonGroup.add(moveSlitButton);
		buttonGroup.add(rotateSlitButton);

		int index = 0;
		addButton(greyButton,index++);
		addButton(colorButton,index++);
		addButton(rbButton,index++);
		addButton(rainbowButton,index++);
		addButton(spectrumButton,index++);
		addButton(imagePropertiesButton,index++);
		addButton(createSeparator(),index++);
		addButton(diffImageButton,index++);
		addButton(obsImageButton, index++);
		addButton(saveButton,index++);
		addButton(imageButton,index++);
	}
	
	@Override
	public void setMouse(ChartMouse mouse) {
		super.setMouse(mouse);
		// setSelected fires no action event, so the matching tool is installed directly on the
		// next line.
		moveSlitButton.setSelected(true);
		if (this.mouse != null)	this.mouse.setTool(new MoveSlitTool());
	}
	
	@Override
	public void dispose()
	{
		super.dispose();
	}
	
	@Override
	protected void process(ActionEvent evt) {
		// The superclass runs first for the shared buttons. Only the move-slit source is handled
		// here.
		super.process(evt);
		Object source = evt.getSource();
		
		if (source == moveSlitButton) 
		{
			if (mouse!=null) mouse.setTool(new MoveSlitTool());
		}
	}
    @Override
    public void actionPerformed(ActionEvent evt) {process(evt);}
}
