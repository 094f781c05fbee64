/*
 * Opens the optimizer module: takes the frame from OptimizerFrame.instance(), adds it to the main
 * window's internal frames and makes it visible, with any exception shown through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import syratra.components.OptimizerFrame;

public class OpenSyraTraCommand extends ShapeCommand {

	public OpenSyraTraCommand() {
		super();
	}
	
	public OpenSyraTraCommand(String description) {
		super(description);
	}
	
	public void execute() {
		try {
			OptimizerFrame frame = OptimizerFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
        
	}

	public String getDescription() {
		return "Open optimizer module";
	}

}
