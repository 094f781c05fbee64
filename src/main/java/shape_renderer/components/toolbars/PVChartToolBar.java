/*
 * Builds a toolbar that shows the shared ShapeChartToolBar buttons in a fixed order and puts a
 * bar-moving tool on the chart mouse. setMouse installs MoveBarTool whenever a mouse is attached.
 * process lets the superclass handle the shared buttons first and then checks for the bar button.
 */
package shape_renderer.components.toolbars;

import iras.chart.mouse.ChartMouse;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;

import shape_renderer.chart.tools.MoveBarTool;

public class PVChartToolBar extends ShapeChartToolBar implements ActionListener {
	private static final long serialVersionUID = 1L;

	private JToggleButton moveBarButton;
	
	public PVChartToolBar() {
		initialize();
	}

	private void initialize()
	{
		removeAllButtons();
		
		// Replaces the inherited move button with a new toggle wired to this toolbar's listener.
		moveButton = new ToolBarToggleButton();
		moveButton.setToolTipText("Move cursor");
		moveButton.addActionListener(this);
		moveButton.setIcon(new ImageIcon(getClass().getResource("/iras/chart/images/move_16.png")));
		moveButton.setSelectedIcon(new ImageIcon(getClass().getResource("/iras/chart/images/move_16_on.png")));
		
		// Each index is the button's position, so changing this order changes the left-to-right
		// layout.
		int index=0;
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
	public void dispose()
	{
		super.dispose();
	}

	@Override
	public void setMouse(ChartMouse mouse) {
		super.setMouse(mouse);
		// No tool is installed when no mouse is attached.
		if (this.mouse!=null) this.mouse.setTool(new MoveBarTool());
	}
	
	@Override
	protected void process(ActionEvent evt) {
		super.process(evt);
		Object source = evt.getSource();
		
		if (source == moveBarButton)
		{
			if (mouse!=null) mouse.setTool(new MoveBarTool());
		}
	}
    @Override
    public void actionPerformed(ActionEvent evt) {process(evt);}
}
