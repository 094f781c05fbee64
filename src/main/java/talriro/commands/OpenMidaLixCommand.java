/*
 * Opens the graph module. GraphFrame.instance() supplies the frame, which is added to the main
 * frame and then shown, with errors sent to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import midalix.components.GraphFrame;

/**
 * Open shape graph command.
 * 
 */
public class OpenMidaLixCommand extends ShapeCommand {

    public OpenMidaLixCommand( ) {

    }

    public OpenMidaLixCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            GraphFrame frame = GraphFrame.instance();
            
            // The frame must be in the main frame before setVisible for it to appear there.
            MainFrame.instance().addInternalFrame( frame );
            frame.setVisible( true );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    @Override
    public String getDescription( ) {
        return "Open graph module";
    }
}
