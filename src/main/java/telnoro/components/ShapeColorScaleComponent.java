/*
 * Paints a horizontal color bar from a ColorScaleParameters, one pixel-wide column for each x
 * position.
 */
package telnoro.components;

import iras.image.precisionimage.Color3d;

import java.awt.Graphics;

import javax.swing.JPanel;

import telnoro.project.parameters.ColorScaleParameters;

public class ShapeColorScaleComponent extends JPanel
{
	protected ColorScaleParameters param = new ColorScaleParameters();
	
	public ShapeColorScaleComponent()
	{
		super();
	}
	
	/**
	 * Each paint rescales the parameters to span 0 to the width, so column i gets the color for
	 * value i; at width 200 the right edge draws value 199. This changes min and max on whatever
	 * object was handed to setParam.
	 */
	public void paintComponent(Graphics g)
	{
		Graphics g2d = g.create();
		
		int w = getWidth();
		int h = getHeight();
		
		param.setMinValue(0);
		param.setMaxValue(w);
		
		for(int i=0;i<w;i++)
		{
			Color3d c = param.getColor(i);
			g2d.setColor(c.get());
			g2d.fillRect(i, 0, 1, h);
		}
	}

	public ColorScaleParameters getParam()
	{
		return param;
	}

	public void setParam(ColorScaleParameters param)
	{
		this.param = param;
		repaint();
	}
}
