/*
 * Opens the messages module. It adds MessagesFrame.instance() to the main frame, shows it and then
 * calls ErrorHandler.resolved(). An exception goes to ErrorHandler.display.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import miterio.components.MessagesFrame;

/**
 * Open shape messages command.
 * 
 */
public class OpenMiteRioCommand extends ShapeCommand {

    public OpenMiteRioCommand( ) {

    }

    public OpenMiteRioCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            MessagesFrame frame = MessagesFrame.instance();
            
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
            
            // This call runs only after the frame has been added and shown; if either step throws,
            // it is skipped.
            ErrorHandler.resolved();
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open messages module";
    }
}
