/*
 * Opens the credits dialog; the constructor, initialize and dispose do no work, so everything
 * happens in execute.
 */
package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.ShapeCreditsDialog;

public class CreditsCommand extends Command {
    private static final long serialVersionUID = 1L;
	
	public CreditsCommand() {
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
		// A new dialog object is built on every call, so running the command twice opens two
		// separate windows.
		ShapeCreditsDialog dialog = new ShapeCreditsDialog( null, false );
		dialog.setVisible( true );
    }

    /**
     * Get string description
     * 
     * @return
     */
    public String getDescription( ) {
        return "SHAPE credits";
    }
}
