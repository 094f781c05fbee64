/*
 * Lets the user move and resize the chart's slit with the mouse. A left drag shifts the slit's x
 * and y by the drag distance in chart values, and a wheel turn changes its width and height. In
 * both cases the event's mask decides which axes change, and the change ends with update.
 */
package shape_renderer.chart.tools;

import iras.misc.UnitConverter;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import telnoro.project.parameters.SlitParameters;

public class MoveSlitTool extends ShapeChartTool
{

    public MoveSlitTool()
	{}

    public JPanel createPanel()
    {
		return new JPanel();
	}
	
	private void pan(MouseEvent evt)
	{
		Point offset = getOffset(evt);
		Point p = evt.getPoint();
		// Uses the same previous-position reconstruction as a drag, so the value difference covers
		// only this event's movement.
		Point old = new Point(p.x-offset.x, p.y-offset.y);
		Component c = (Component)evt.getSource();
		Point2D oldV = pixelToValue(old, c);
		Point2D newV = pixelToValue(p, c);

		double dx = newV.getX() - oldV.getX();
		double dy = newV.getY() - oldV.getY();
		
		Point mask = getMask(evt);
		// Moving in both directions at once is restricted to horizontal movement
		if(mask.x==1 && mask.y==1)
        {
			mask.y = 0;
		}
        
		SlitParameters param = getChart().getSlitParameters();
		param.setX(param.getX()+(dx*mask.x));
		param.setY(param.getY()+(dy*mask.y));
		param.update();
	}
    
    
    private void expand(MouseWheelEvent evt)
    {
    	SlitParameters param = getChart().getSlitParameters();
    	Component c = (Component)evt.getSource();
    	int pWidth = c.getWidth();
    	Point2D min = getChart().getParameters().getMin();
    	Point2D max = getChart().getParameters().getMax();
    	double vWidth = max.getX() - min.getX();
    	
    	// Scales the wheel rotation by the component's pixel width and visible x range, then
    	// multiplies by 8. The dy value uses this same x-axis conversion, so the height steps by
    	// the same amount as the width.
    	double dx = 8.0 * UnitConverter.pixelToValue(pWidth, vWidth, evt.getWheelRotation());
    	double dy = 8.0 * UnitConverter.pixelToValue(pWidth, vWidth, evt.getWheelRotation());
    	
    	Point mask = getMask(evt);
    	// With both mask axes set, only the width grows. Otherwise each dimension changes by its
    	// own mask factor, and a zero factor leaves that dimension as it is.
    	if(mask.x!=0 && mask.y!=0)
        {
    		param.setWidth(param.getWidth() + dx);
    	}
        else
        {
    		param.setWidth(param.getWidth() + (dx*mask.x));
    		param.setHeight(param.getHeight() + (dy*mask.y));
    	}
    	
    	param.update();
    }
    
	@Override
	public void leftMouseDragged(MouseEvent evt)
	{
		super.leftMouseDragged(evt);
		pan(evt);
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent evt)
	{
		super.mouseWheelMoved(evt);
		// Runs the superclass wheel handling first, then resizes the slit.
		expand(evt);
	}

	
}
