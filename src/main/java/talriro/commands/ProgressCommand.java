package talriro.commands;

import iras.commands.Command;
import iras.threads.TaskManager;

/**
 * This is the command which is used to show the progress dialog.
 * 
 */
public class ProgressCommand extends Command {
	private static final long serialVersionUID = 1L;
	
	/** Creates new instance */
    public ProgressCommand() {
    	initialize();
        
    }

    private void initialize() {
	}
    
	public void dispose() {
	}

	/**
	 * Passing true asks the task manager to show its progress dialog; this command has no undo
	 * state.
	 */
	public void execute() {
		TaskManager.instance().showDialog(true);
	}

	public String getDescription() {
		return "Show progress dialog";
	}
}
