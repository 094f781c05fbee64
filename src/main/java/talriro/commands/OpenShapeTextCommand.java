/*
 * Opens the notes module: takes the frame from TextFrame.instance(), adds it to the main window's
 * internal frames and makes it visible, with any exception shown through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import shapetext.components.TextFrame;

public class OpenShapeTextCommand extends ShapeCommand {

	public OpenShapeTextCommand() {
		super();
	}
	
	public OpenShapeTextCommand(String description) {
		super(description);
	}
	
	public void execute() { 
		try {
			TextFrame frame = TextFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}

	}

	public String getDescription() {
		return "Open notes module";
	}

}
