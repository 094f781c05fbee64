/*
 * A fixed 60 by 60 toggle button standing for one ShapeSubFrame, with its label at the bottom and
 * no border or fill painted.
 */
package telnoro.components;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.BorderFactory;
import javax.swing.JToggleButton;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

public class ShapeFrameButton extends JToggleButton
{
	private ShapeSubFrame frame = null;
	
	public ShapeFrameButton(ShapeSubFrame frame)
	{
		super();

		this.frame = frame;
		
		setFont(new Font("Tahoma", Font.PLAIN, 10));
		setText(this.frame.toString());
		setToolTipText(this.frame.toString());
		setBorder(BorderFactory.createEtchedBorder(EtchedBorder.RAISED));
		setBorderPainted(false);
		setContentAreaFilled(false);
		setFocusPainted(false);
		setHorizontalTextPosition(SwingConstants.CENTER);
		setMaximumSize(new Dimension(60, 60));
		setMinimumSize(new Dimension(60, 60));
		setPreferredSize(new Dimension(60, 60));
		setVerticalAlignment(SwingConstants.BOTTOM);
		setVerticalTextPosition(SwingConstants.BOTTOM);
		setAlignmentX(.5f);
		setAlignmentY(.5f);
	}

	/**
	 * Label and tooltip are refreshed from the frame on every paint, so a renamed frame shows its
	 * new name without notifying the button; an empty name is set as a single space.
	 */
	public void paint(Graphics g)
	{
		String name = frame.toString();
		if(name.isEmpty())
		{
			name = " ";
		}
		setText(name);
		setToolTipText("Display the frame named: " + name);
		
		super.paint(g);
	}
	
	public ShapeSubFrame getFrame()
	{
		return frame;
	}
}
