/*
 * Opens the maps module. It takes the frame from MapsFrame.instance(), adds it to the main frame
 * and shows it; any exception goes to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import dalrelor.components.MapsFrame;

/**
 * Open shape maps command.
 * 
 */
public class OpenDalreLorCommand extends ShapeCommand {

    public OpenDalreLorCommand( ) {

    }

    public OpenDalreLorCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            MapsFrame frame = MapsFrame.instance();
            
            // The frame is added to the main frame first, so it appears inside the main window
            // when it is made visible.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open maps module";
    }
}
