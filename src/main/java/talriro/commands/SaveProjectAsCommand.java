/*
 * Saves the project under a name picked in a save file chooser, with the work run as a background
 * task. A cancelled chooser gives null and nothing is saved; otherwise .shp is appended when
 * missing and Project.saveAs writes to that file.
 */
package talriro.commands;

import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;

import telnoro.project.Project;

/**
 * Saves the project to a new project file.
 *
 */
public class SaveProjectAsCommand extends ShapeCommand {

	public SaveProjectAsCommand() {
		super();
	}
	
	public SaveProjectAsCommand(String description) {
		super(description);
	}

	public void execute() { 
		try {
			class SaveAsTask extends Task {
				public void task() { 
					String filename = getSaveFilename();
					if (filename == null) return;
					
					// Add extension if necessary
					if (!filename.contains(".shp")) filename = filename.concat(".shp");
					
					// Execute command
					File file = new File(filename);
					// The extension check uses contains, so a name like plan.shp.old is kept
					// unchanged rather than getting .shp appended.
					Project.instance().saveAs(file);
				}
			}
			TaskManager.run(new SaveAsTask());
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	public String getDescription() {
		return "Saves project to new file";
	}

}
