package shape_renderer.components;

import java.util.ArrayList;

import javax.swing.JInternalFrame;

import telnoro.components.ShapeDesktop;

/**
 * class RenderDesktop Purpose:
 *     This is the extension of the telnoro ShapeDesktop for the
 *     shape_renderer project
 *
 */
public class RenderDesktop extends ShapeDesktop
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Constructor.
     */
	public RenderDesktop()
    {
    	initialize();
    }
    
    /**
     * Initializes this object.  This method should be called before using
     * the object.
     */
    private void initialize()
    {
    }
    
    /**
     * Disposes all of the resources allocated for the object.
     */
    @Override
    public void dispose()
    {
    	super.dispose();
    }
    
    /**
     * Builds a new list on each call, so changing it does not add or remove frames on the desktop.
     */
    public ArrayList<RenderSubFrame> getSubFrames()
    {
    	ArrayList<RenderSubFrame> frames = new ArrayList<RenderSubFrame>();
    	
    	JInternalFrame[] list = getAllFrames();
    	for(int i=0; i<list.length; ++i)
    	{
    		// Every internal frame is assumed to be a RenderSubFrame; any other frame type throws
    		// ClassCastException. Order follows getAllFrames.
    		frames.add((RenderSubFrame)list[i]);
    	}
    	return frames;
    }
}
