/*
 * Opens the reconstruction module. The frame from CreateFrame.instance() is added to the main
 * frame and shown, and any exception goes to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import elvator.components.CreateFrame;

/**
 * Open shape reconstruction command.
 * 
 */
public class OpenElvaTorCommand extends ShapeCommand {

    public OpenElvaTorCommand( ) {

    }

    public OpenElvaTorCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            CreateFrame frame = CreateFrame.instance();
            
            // The frame is placed in the main frame before setVisible, so it appears there when it
            // is made visible.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open reconstruction module";
    }
}
