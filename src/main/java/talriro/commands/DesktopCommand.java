/*
 * Shows the desktop window. execute takes the frame from ShapeDesktopFrame.instance(), registers
 * it with the main frame and then makes it visible. The constructor and dispose do nothing.
 */
package talriro.commands;

import iras.commands.Command;

import javax.swing.JInternalFrame;

import shape_desktop.components.ShapeDesktopFrame;

import talriro.MainFrame;

/**
 * Show desktop command
 * 
 */
 public class DesktopCommand extends Command {
	 private static final long serialVersionUID = 1L;
	 
	public DesktopCommand( ) {
        initialize();
    }

    /**
     * Dispose of the command
     */
    public void dispose( ) {

    }

    /**
     * Do initialization of the command
     */
    private void initialize( ) {

    }

    /**
     * Execute
     */
    public void execute( ) {
        JInternalFrame frame = ShapeDesktopFrame.instance();
        // The frame is handed to the main frame before setVisible, so it is shown inside the main
        // window rather than on its own.
        MainFrame.instance().addInternalFrame( frame );
        frame.setVisible( true );
    }

    /**
     * Get description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Displays the desktop";
    }
}
