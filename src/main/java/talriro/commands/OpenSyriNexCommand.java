/*
 * Opens the news module: takes the frame from NewsFrame.instance(), adds it to the main window's
 * internal frames and makes it visible, with any exception shown through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import syrinex.components.NewsFrame;

public class OpenSyriNexCommand extends ShapeCommand {

	public OpenSyriNexCommand() {
		super();
	}

	public OpenSyriNexCommand(String description) {
		super(description);
	}

	public void execute() { 
		try {
			NewsFrame frame = NewsFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	public String getDescription() {
		return "Open news module";
	}

}
