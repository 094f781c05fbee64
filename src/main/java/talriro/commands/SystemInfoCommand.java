package talriro.commands;

import iras.commands.Command;
import iras.dialogs.SystemInfoQueryDialog;

/**
 * This is the command which is used to show the system information.
 * 
 */
public class SystemInfoCommand extends Command {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Creates new instance
	 */
    public SystemInfoCommand() {
    	initialize();
        
    }

    /**
     * Initializes components.
     */
    private void initialize() {
	}
    
    /** Dispose */
	public void dispose() {
	}

	/** Execute this command */
	public void execute() {
		// A null owner and false flag give a dialog with no parent window.
		new SystemInfoQueryDialog(null, false).setVisible(true);
	}

	/** @return description */
	public String getDescription() {
		return "Display system information";
	}
}
