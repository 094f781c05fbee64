/*
 * Opens the physics module: takes the frame from PhysicsFrame.instance(), adds it to the main
 * window's internal frames and makes it visible, with any exception shown through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import valrenex.components.PhysicsFrame;

public class OpenValreNexCommand extends ShapeCommand {

	public OpenValreNexCommand() {
		super();
	}
	
	public OpenValreNexCommand(String description) {
		super(description);
	}
	
	public void execute() {
		try {
			PhysicsFrame frame = PhysicsFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	public String getDescription() {
		return "Open physics module";
	}

}
