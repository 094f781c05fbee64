/*
 * Opens the movie module. The frame from MelnoFenFrame.instance() is added to the main frame and
 * made visible, and exceptions are reported through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import melnofen.components.MelnoFenFrame;

/**
 * Open shape movie command.
 * 
 */
public class OpenMelnoFenCommand extends ShapeCommand {

    public OpenMelnoFenCommand( ) {

    }

    public OpenMelnoFenCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            MelnoFenFrame frame = MelnoFenFrame.instance();
            
            // The add happens before setVisible, so the frame shows up inside the main window.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open movie module";
    }
}
