/*
 * A base frame that hosts ShapeSubFrames on a ShapeDesktop and, when a button panel is supplied,
 * one ShapeFrameButton per sub frame, grouped so that one button at a time is pressed. Subclasses
 * supply the desktop, the panel and the icon paths; the defaults return null, which makes
 * addSubFrame, removeSubFrame and clearSubFrames do nothing. The frame listens to each sub frame
 * it adds: activation and deactivation toggle the matching button, closing removes the button and
 * the frame, and pressing a button brings its frame to the front. initialize is not called by the
 * constructor; it registers for new-project events and sets the 16-pixel icon.
 */
package telnoro.components;

import iras.error.ErrorHandler;
import iras.laf.jtattoo.components.DetachableInternalFrame;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;
import javax.swing.JPanel;
import javax.swing.event.InternalFrameEvent;
import javax.swing.event.InternalFrameListener;

import telnoro.events.NewProjectListener;
import telnoro.events.ProjectClosedListener;
import telnoro.project.Project;

public abstract class ShapeInternalFrame extends DetachableInternalFrame implements ProjectClosedListener, NewProjectListener, InternalFrameListener, ActionListener 
{
	private ButtonGroup bGroup = new ButtonGroup();

	public ShapeInternalFrame()
	{
		super();

		setDetachable(true);
	}
	
	protected abstract String getIconName_16();
	protected abstract String getIconName_32();
	
	protected void initialize()
	{
		Project.instance().addNewProjectListener(this);
		setFrameIcon(new ImageIcon(this.getClass().getResource(this.getIconName_16())));
	}

	protected ShapeDesktop getDesktop()
	{
		return null;
	}
	
	protected JPanel getContainer()
	{
		return null;
	}
	
	protected JPanel getSubFrameButtonPanel()
	{
		return null;
	}
	
	/**
	 * Any exception is printed to standard output, and steps already done stay done, so the button
	 * may sit on the panel while the frame never reached the desktop.
	 */
	protected void addSubFrame(ShapeSubFrame frame, String icon)
	{
		try
		{
			if(getDesktop() == null)
			    return;

			if(getSubFrameButtonPanel() != null)
			{
			    ShapeFrameButton b = frame.getFrameButton();
                b.setIcon(new ImageIcon(this.getClass().getResource(icon)));
                b.addActionListener(this);
                getSubFrameButtonPanel().add(b);
                bGroup.add(b);
			}
			
			frame.addInternalFrameListener(this);
			getDesktop().addFrame(frame);
			frame.setFrameIcon(new ImageIcon(this.getClass().getResource(this.getIconName_16())));
	        // Selecting the frame fires an activation event, which through internalFrameActivated
	        // presses its button.
	        frame.setSelected(true);
		}
		catch (Exception e)
		{
			System.out.println(ErrorHandler.getStack(e));
		}
	}

	/**
	 * The button is matched by frame identity, and only the first match is removed before the
	 * panel is laid out again.
	 */
	protected void removeSubFrame(ShapeSubFrame frame)
    {
        if(getDesktop() == null)
            return;
        
        if(getSubFrameButtonPanel() != null)
        {
            Component[] list = getSubFrameButtonPanel().getComponents();
            for(int i=0;i<list.length;i++)
            {
                if(list[i] instanceof ShapeFrameButton)
                {
                    ShapeFrameButton b = (ShapeFrameButton) list[i];
                    if(b.getFrame() == frame)
                    {
                        b.removeActionListener(this);
                        getSubFrameButtonPanel().remove(b);
                        break;
                    }
                }
            }
            getSubFrameButtonPanel().revalidate();
            getSubFrameButtonPanel().repaint();
        }

        getDesktop().removeFrame(frame);
        frame.removeInternalFrameListener(this);
	    frame.clear();
	    frame.dispose();
    }

    protected void subFrameSelected(ShapeSubFrame frame, boolean value)
    {
        frame.getFrameButton().setSelected(value);
    }

    protected void subFrameClosed(ShapeSubFrame frame)
    {
        removeSubFrame(frame);
    }
	
	protected void clearSubFrames()
	{
	    if(getDesktop() == null)
	        return;
	    
	    // The array is a snapshot, so removeSubFrame can shrink the desktop's list during the
	    // loop; each entry is cast to ShapeSubFrame.
	    JInternalFrame[] frames = getDesktop().getAllFrames();
	    for(int i=0;i<frames.length;i++)
	    {
	        ShapeSubFrame f = (ShapeSubFrame)frames[i];
	        removeSubFrame(f);
	    }
	}

	/**
	 * setIcon and setSelected may be vetoed with a PropertyVetoException; its message is printed
	 * and the frame stays as it was.
	 */
	public void actionPerformed(ActionEvent evt)
	{
		if(evt.getSource() instanceof ShapeFrameButton)
		{
			ShapeFrameButton b = (ShapeFrameButton)evt.getSource();
			ShapeSubFrame g = b.getFrame();
			g.moveToFront();
			try
			{
			    if(g.isIcon())
			        g.setIcon(false);
                g.setSelected(true);
			}
			catch(Exception e)
			{
			    System.out.println(e.getMessage());
			}
		}
	}

	/**
	 * The cast holds because this frame registers as a listener only on the sub frames passed to
	 * addSubFrame.
	 */
	public void internalFrameActivated(InternalFrameEvent e)
	{
	    this.subFrameSelected((ShapeSubFrame)e.getInternalFrame(), true);
	}

	public void internalFrameClosed(InternalFrameEvent e)
	{
	    this.subFrameClosed((ShapeSubFrame)e.getInternalFrame());
	}

	public void internalFrameClosing(InternalFrameEvent e) {}
	public void internalFrameDeactivated(InternalFrameEvent e)
	{
	    this.subFrameSelected((ShapeSubFrame)e.getInternalFrame(), false);
	}
	public void internalFrameDeiconified(InternalFrameEvent e) {}
	public void internalFrameIconified(InternalFrameEvent e) {}
	public void internalFrameOpened(InternalFrameEvent e) {}
}
