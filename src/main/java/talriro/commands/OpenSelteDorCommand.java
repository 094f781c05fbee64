/*
 * Opens the imaging module. The frame from ImagingInternalFrame.instance() is added to the main
 * frame and made visible, and any exception is passed to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import seltedor.components.ImagingInternalFrame;

/**
 * Open shape imaging command.
 * 
 */
public class OpenSelteDorCommand extends ShapeCommand {

    public OpenSelteDorCommand( ) {

    }

    public OpenSelteDorCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            ImagingInternalFrame frame = ImagingInternalFrame.instance();
            
            // Adding before setVisible makes the frame appear within the main window.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open imaging module";
    }
}
