package talriro.commands;

import iras.commands.Command;

import talriro.dialogs.UnitsCalculatorDialog;

/**
 * This is the command which is used to show the unit conversion dialog.
 * 
 */
public class UnitsConversionCommand extends Command {
	private static final long serialVersionUID = 1L;
	
	/** Creates new instance */
    public UnitsConversionCommand() {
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
		// Each run builds a new dialog with no parent, so several can be open at once.
		new UnitsCalculatorDialog(null, false).setVisible(true);
	}

	/** @return description */
	public String getDescription() {
		return "Unit Conversion Dialog";
	}

}
