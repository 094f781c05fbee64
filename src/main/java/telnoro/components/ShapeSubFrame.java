/*
 * An internal frame with the shape icon that can be closed, resized, maximized and iconified, and
 * that owns one button for its host's button panel.
 */
package telnoro.components;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameListener;

public class ShapeSubFrame extends JInternalFrame
{
	private static final long serialVersionUID = 1L;

	private ShapeFrameButton button = null;

	/**
	 * This is the default constructor
	 */
	public ShapeSubFrame()
	{
		super();
		initialize();
	}

	/**
	 * This method initializes this
	 */
	private void initialize()
	{
		this.setFrameIcon(new ImageIcon(this.getClass().getResource("/telnoro/images/shape_icon_16_S.png")));
		this.setIconifiable(true);
		this.setMaximizable(true);
		this.setClosable(true);
		this.setResizable(true);
	}
	
	/**
	 * Removes every internal frame listener, not just those of one caller;
	 * getInternalFrameListeners returns an array, so removing during the loop does not disturb it.
	 */
	public void clear()
	{
	    InternalFrameListener[] list = this.getInternalFrameListeners();
	    for(int i=0;i<list.length;i++)
	    {
	        this.removeInternalFrameListener(list[i]);
	    }
	}
	
	/**
	 * The button is made on first request and then reused, so the panel, the button group and the
	 * selection sync all refer to the same instance.
	 */
	public ShapeFrameButton getFrameButton()
	{
		if(button == null)
		{
			button = new ShapeFrameButton(this);
		}
		return button;
	}
}
