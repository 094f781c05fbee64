/*
 * Opens the dynamics module. DynamicsFrame.instance() is added to the main frame and made visible,
 * and any exception is reported through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import syrilor.components.DynamicsFrame;

import talriro.MainFrame;

/**
 * Open shape dynamics command.
 * 
 */
public class OpenShapeDynamicsCommand extends ShapeCommand {

    public OpenShapeDynamicsCommand( ) {

    }

    public OpenShapeDynamicsCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            DynamicsFrame frame = DynamicsFrame.instance();
            
            // The frame joins the main frame before setVisible, so it appears inside the main
            // window.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open dynamics module";
    }
}
