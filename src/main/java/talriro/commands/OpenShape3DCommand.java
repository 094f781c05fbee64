/*
 * Opens the 3D module. It adds Shape3DFrame.instance() to the main frame, makes it visible and
 * requests a repaint, and errors go to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import shape3d.components.Shape3DFrame;

import talriro.MainFrame;

/**
 * Open shape 3D command.
 * 
 */
public class OpenShape3DCommand extends ShapeCommand {

    public OpenShape3DCommand( ) {

    }

    public OpenShape3DCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            Shape3DFrame frame = Shape3DFrame.instance();
            
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
            // The repaint is requested after the frame is visible, so the redraw happens in its
            // shown state.
            frame.repaint();
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open 3D module";
    }
}
