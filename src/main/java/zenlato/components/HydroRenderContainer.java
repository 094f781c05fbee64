/*
 * Paints the current simulation time, step number and time step from the shared HydroOutput as
 * white text over the panel's normal painting. It repaints whenever HydroOutput reports an output
 * change. initialize() registers that listener, so without it the labels change only on unrelated
 * repaints.
 */
package zenlato.components;

import iras.misc.ScientificFormat;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;

import javax.swing.JPanel;

import zenlato.HydroOutput;
import zenlato.events.HydroOutputEvent;
import zenlato.events.HydroOutputListener;

public class HydroRenderContainer extends JPanel implements HydroOutputListener
{
	private Color color = Color.WHITE;
	private int textSize = 14;
	private String font = "Arial";
	private ScientificFormat format = new ScientificFormat("0.000");

	public void initialize()
	{
		HydroOutput.instance().addListener(this);
		format.setThreshold(1);
	}

	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		drawLabels(g);
	}

	/**
	 * Draws three lines at x 50, starting at baseline 50, each next baseline ascent plus 5 pixels
	 * lower. With an ascent of 13 the baselines are 50, 68 and 86.
	 */
	private void drawLabels(Graphics g)
	{
		Font oldFont = g.getFont();
		try
		{
			g.setColor(color);
			g.setFont(new Font(font, Font.PLAIN, textSize));
			FontMetrics metrics = g.getFontMetrics();
			int yOffset = metrics.getAscent();

			double time = HydroOutput.instance().getTime();
			int timeStep = HydroOutput.instance().getTimeStep();
			double dt = HydroOutput.instance().getDt();

			int x0 = 50;
			int y0 = 50;

			String timeLabel = "Time: " + format.format(time);
			String timeStepLabel = "Step: " + timeStep;
			String dtLabel = "dt: " + format.format(dt);

			g.drawString(timeLabel, x0, y0);
			g.drawString(timeStepLabel, x0, y0 + yOffset + 5);
			g.drawString(dtLabel, x0, y0 + yOffset + 5 + (yOffset + 5));
		}
		finally
		{
			// The font is restored even if drawing fails, so later painting keeps the caller's
			// font.
			g.setFont(oldFont);
		}
	}

	@Override
	public void outputChanged(HydroOutputEvent evt)
	{
		repaint();
	}
}
