package talriro.commands;

import iras.commands.Command;

public class HelpCommand extends Command {
    private static final long serialVersionUID = 1L;

	/**
	 * initialize and dispose keep no state, so an instance carries nothing beyond the base
	 * Command.
	 */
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
