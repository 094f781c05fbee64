/*
 * Opens the motion module. It adds MotionFrame.instance() to the main frame, shows and repaints
 * it, then calls create() on it; any exception goes to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import jalmetra.components.MotionFrame;

/**
 * Open shape motion command.
 * 
 */
public class OpenShapeMotionCommand extends ShapeCommand {

    public OpenShapeMotionCommand( ) {

    }

    public OpenShapeMotionCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            MotionFrame frame = MotionFrame.instance();
            
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
            frame.repaint();
            
            // create() runs last, after add, setVisible and repaint. If any of those throws,
            // create() is never called.
            frame.create();
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open motion module";
    }
}
