/*
 * A desktop pane that keeps its own list of ShapeSubFrame children next to Swing's, shows each
 * added frame active and maximized, and tears frames down again on removal. getAllFrames answers
 * from that list when it holds any frame and falls back to the pane's children otherwise. clear
 * casts each of those entries to ShapeSubFrame, so every internal frame in the pane must be one.
 * The desktop registers itself as a listener on each frame, but its listener methods do nothing.
 */
package telnoro.components;

import iras.error.ErrorHandler;
import iras.laf.smooth.SmoothDesktopPane;

import java.util.ArrayList;

import javax.swing.JInternalFrame;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

public class ShapeDesktop extends SmoothDesktopPane implements InternalFrameListener 
{
	private static final long serialVersionUID = 1L;

	private ArrayList<ShapeSubFrame> frames = new ArrayList<ShapeSubFrame>();

	private void initialize()
	{
	}
	
	public void dispose()
	{
	    clear();
	}
	
    /**
     * frames.add is the last step, so an exception before it leaves the frame in the pane but out
     * of the list; the error goes to ErrorHandler.
     */
    public void addFrame(ShapeSubFrame frame)
    {
        try
        {
            this.add(frame);
            getDesktopManager().activateFrame(frame);
            getDesktopManager().maximizeFrame(frame);
            frame.setVisible(true);
            frame.setMaximum(true);
            frame.addInternalFrameListener(this);
            frames.add(frame);
        }
        catch(Exception e)
        {
            ErrorHandler.writeError(e);
        }
    }
    
    public void removeFrame(ShapeSubFrame frame)
    {
        frame.removeInternalFrameListener(this);
        // clear drops every listener on the frame, including those other owners registered, before
        // the frame is disposed.
        frame.clear();
        frame.dispose();
        remove(frame);
        frame.removeInternalFrameListener(this);
        frames.remove(frame);
	}
	
	public void clear()
	{
	    // getAllFrames returns a separate array, so removeFrame can shrink the list while this
	    // loop walks the array.
	    JInternalFrame[] frames = this.getAllFrames();
	    for(int i=0;i<frames.length;i++)
	    {
	        ShapeSubFrame frame = (ShapeSubFrame)frames[i];
	        removeFrame(frame);
	    }
	    
	    // removeAll also drops any component that is not an internal frame; revalidate then lays
	    // the empty pane out again.
	    this.frames.clear();
	    
	    this.removeAll();
	    this.revalidate();
	}
	
	public JInternalFrame[] getAllFrames()
    {
	    if(frames != null && frames.size() > 0)
	    {
	        JInternalFrame[] list = new JInternalFrame[frames.size()];
	        for(int i=0;i<frames.size();i++)
	        {
	            list[i] = frames.get(i);
	        }
	        return list;
	    }
	    else
	    {
	        return super.getAllFrames();
	    }
    }

    public void internalFrameActivated(InternalFrameEvent e) {}
	public void internalFrameClosed(InternalFrameEvent e) {}
	public void internalFrameClosing(InternalFrameEvent e){}
	public void internalFrameDeactivated(InternalFrameEvent e){}
	public void internalFrameDeiconified(InternalFrameEvent e){}
	public void internalFrameIconified(InternalFrameEvent e){}
	public void internalFrameOpened(InternalFrameEvent e){}
}
