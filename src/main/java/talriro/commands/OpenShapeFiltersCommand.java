/*
 * Opens the filters module. The frame from FiltersFrame.instance() is added to the main frame and
 * shown, and failures are passed to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import fenviza.components.FiltersFrame;

import talriro.MainFrame;

/**
 * Open filters module command.
 * 
 */
public class OpenShapeFiltersCommand extends ShapeCommand {

    public OpenShapeFiltersCommand( ) {

    }

    public OpenShapeFiltersCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            FiltersFrame frame = FiltersFrame.instance();
            
            // Registering the frame first makes it show inside the main window when it becomes
            // visible.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open filters module";
    }
}
