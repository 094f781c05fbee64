package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.ShapeConfigDialog;

/**
 * Open the shape configuration dialog box
 * 
 */
public class OpenShapeConfigCommand extends Command {
    private static final long serialVersionUID = 1L;
	
	public OpenShapeConfigCommand() {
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
        // Each call builds a new configuration dialog and shows it; no reference is kept, so
        // nothing here closes or reuses it.
        new ShapeConfigDialog( null, false ).setVisible( true );
    }

    /**
     * Get string description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Shape configuration";
    }
}
