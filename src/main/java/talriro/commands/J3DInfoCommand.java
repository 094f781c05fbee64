package talriro.commands;

import iras.commands.Command;
import iras.j3d.Java3DQueryDialog;

/**
 * Java 3D information command
 * 
 */
public class J3DInfoCommand extends Command {
    private static final long serialVersionUID = 1L;
	
	public J3DInfoCommand() {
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
        // Each call builds a new query dialog and shows it; no reference is kept, so nothing here
        // reuses it.
        new Java3DQueryDialog( null, false ).setVisible( true );
    }

    /**
     * Get string description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Display J3D information";
    }
}
