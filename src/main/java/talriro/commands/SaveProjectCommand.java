package talriro.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;
import iras.threads.Task;
import iras.threads.TaskManager;

import shape_desktop.components.ShapeDesktopFrame;

import talriro.ProgramParameters;

import telnoro.project.Project;

/**
 * This class is the command that saves the project to file.
 *
 */
public class SaveProjectCommand extends Command { 

	public SaveProjectCommand() {
		super();
	}
	
	public SaveProjectCommand(String description) {
		super(description);
	}

	public void execute() {
		try {
			class SaveProjectTask extends Task {
				public void task() { 
					setName("Saving Project");
					
					// If file is null, execute saveas command instead
					if (Project.instance().getFile() == null) {
						SaveProjectAsCommand c = new SaveProjectAsCommand();
						c.execute();
					}
					else {
						Project.instance().save();
					}
					
					// A cancelled Save As leaves the project without a file: nothing was saved
					if (Project.instance().getFile() == null) return;

					// Add saved file to list of recent projects
					ProgramParameters.instance().getRecent().add(Project.instance().getFile().getAbsolutePath());
					ShapeDesktopFrame.instance().updateRecent();
				}
			}
			TaskManager.run(new SaveProjectTask());
		} catch (Exception e) {
			ErrorHandler.display(e);
		}
	}

	public String getDescription() {
		return "Saves project";
	}

}
