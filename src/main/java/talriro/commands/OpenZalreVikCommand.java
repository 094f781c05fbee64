/*
 * Opens the hydro module. HydroFrame.instance() is added to the main frame and made visible, and
 * any exception is reported through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import zenlato.components.HydroFrame;

import talriro.MainFrame;

/**
 * Open shape hydro command.
 * 
 */
public class OpenZalreVikCommand extends ShapeCommand {

    public OpenZalreVikCommand( ) {

    }

    public OpenZalreVikCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            HydroFrame frame = HydroFrame.instance();
            
            // Adding before setVisible places the frame inside the main window when it is shown.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open hydro module";
    }
}
