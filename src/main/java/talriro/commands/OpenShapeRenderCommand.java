/*
 * Opens the render module: takes the frame from RenderFrame.instance(), adds it to the main
 * window's internal frames and makes it visible, with any exception shown through ErrorHandler.
 */
package talriro.commands;

import iras.error.ErrorHandler;

import talriro.MainFrame;

import shape_renderer.components.RenderFrame;

public class OpenShapeRenderCommand extends ShapeCommand {

	public OpenShapeRenderCommand() {
		super();
	}
	
	public OpenShapeRenderCommand(String description) {
		super(description);
	}

	public void execute() {
		try {
			RenderFrame frame = RenderFrame.instance();
			MainFrame.instance().addInternalFrame(frame);
			frame.setVisible(true);
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	public String getDescription() {
		return "Open render module";
	}

}
