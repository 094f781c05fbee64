package talriro.commands;

import iras.commands.Command;
import iras.memory.JavaMemoryQueryDialog;

/**
 * Java memory information command
 * 
 */
public class MemoryCommand extends Command {
    private static final long serialVersionUID = 1L;
	
	public MemoryCommand( ) {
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
        // The memory dialog is fetched through instance() rather than constructed on each call
        // like the other information dialogs.
        JavaMemoryQueryDialog.instance().setVisible( true );
    }

    /**
     * Get string description
     * 
     * @return
     */
    public String getDescription( ) {
        return "Display memory information";
    }
}
