/*
 * Opens the math module. It gets MathFrame.instance(), adds it to the main frame and shows it, and
 * a failure in any step is passed to ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import evnetia.components.MathFrame;

/**
 * Open shape math command.
 * 
 */
public class OpenEvneTiaCommand extends ShapeCommand {

    public OpenEvneTiaCommand( ) {

    }

    public OpenEvneTiaCommand( String text ) {
        super( text );
    }

    @Override
    public void execute( ) {

        try {
            MathFrame frame = MathFrame.instance();
            
            // Registration precedes setVisible so the frame becomes visible inside the main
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
        return "Open math module";
    }
}
