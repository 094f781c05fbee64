/*
 * Opens the animation module. AnimationFrame.instance() supplies the frame, which is added to the
 * main frame and made visible, and errors go to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import dramedex.components.AnimationFrame;

/**
 * Open shape animation command.
 * 
 */
public class OpenDrameDexCommand extends ShapeCommand {

    public OpenDrameDexCommand( ) {

    }

    public OpenDrameDexCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            AnimationFrame frame = AnimationFrame.instance();
            
            // Adding the frame first means it is shown inside the main window instead of on its
            // own.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open animation module";
    }
}
