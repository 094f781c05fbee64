/*
 * Lets a left-button drag move the cursor held in the chart's spectrum velocity parameters. Each
 * drag event converts the previous and current pointer positions to chart values, adds the x
 * difference to cursorVel and the y difference to cursorY (each scaled by the event's mask), then
 * calls update.
 */
package shape_renderer.chart.tools;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

import javax.swing.JPanel;

import telnoro.project.parameters.SpectrumParameters;

public class MoveBarTool extends ShapeChartTool
{
	public MoveBarTool()
	{}

    public JPanel createPanel()
    {
		return new JPanel();
	}

	private void pan(MouseEvent evt)
    {
		Point offset = getOffset(evt);
		Point p = evt.getPoint();
		// Rebuilds the previous pointer position by subtracting the drag offset, so that both
		// points can be turned into chart values and compared.
		Point old = new Point(p.x - offset.x, p.y - offset.y);
		Component c = (Component) evt.getSource();
		Point2D oldV = pixelToValue(old, c);
		Point2D newV = pixelToValue(p, c);
		double dx = newV.getX() - oldV.getX();
		double dy = newV.getY() - oldV.getY();
		
		Point mask = getMask(evt);
		
		SpectrumParameters param = getChart().getVelocityParameters();
		param.cursorY     += dy * mask.y;
		param.cursorVel += dx * mask.x;
		param.update();
	}
	
	@Override
	public void leftMouseDragged(MouseEvent evt)
	{
		super.leftMouseDragged(evt);
		pan(evt);
	}

}
