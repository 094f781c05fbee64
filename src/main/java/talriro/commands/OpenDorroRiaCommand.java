/*
 * Opens the fields module. The frame from FieldsInternalFrame.instance() is added to the main
 * frame and then shown, and any exception is reported through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import dorroria.components.FieldsInternalFrame;

/**
 * Open fields module command.
 * 
 */
public class OpenDorroRiaCommand extends ShapeCommand {

    public OpenDorroRiaCommand( ) {

    }

    public OpenDorroRiaCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            FieldsInternalFrame frame = FieldsInternalFrame.instance();
            
            // Registration comes before setVisible so the frame is shown within the main window's
            // desktop.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open fields module";
    }
}
