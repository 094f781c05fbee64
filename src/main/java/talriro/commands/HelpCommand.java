/*
 * Opens the manual in the system's default browser through java.awt.Desktop, using the address in
 * ProgramParameters.manualURL.
 */
package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import java.awt.Desktop;
import java.net.URI;

import talriro.ProgramParameters;

public class HelpCommand extends Command {
    private static final long serialVersionUID = 1L;

	public HelpCommand() {
        initialize();
    }

    /**
     * Dispose of the command objects
     */
    public void dispose( ) {

    }

    /**
     * Do initialization functions
     */
    private void initialize( ) {

    }

    /**
     * Execute
     */
    public void execute( ) {
        try {
            // new URI throws on a malformed string, and browse throws where the platform cannot
            // browse. Both cases end in ErrorHandler.display.
            Desktop.getDesktop().browse( new URI( ProgramParameters.manualURL ) );
        }
        catch ( Exception e ) {
            ErrorHandler.display( e );
        }
    }

    /**
     * Get string description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Show help";
    }
}
