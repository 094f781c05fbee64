/*
 * Command that deletes the temporary directory named by the program parameters. The deletion runs
 * as a background task, and the command blocks until the task manager reports it finished.
 */
package talriro;

import iras.commands.Command;
import iras.io.IrasFile;
import iras.threads.Task;
import iras.threads.TaskManager;

import java.io.File;

public class ClearCacheCommand extends Command {

    public ClearCacheCommand() {
    }

    public ClearCacheCommand(String text) {
        super(text);
    }

    /**
     * Deletes the temporary directory in a background task and waits for it.
     */
    public void execute() {

        class RenderTask extends Task {

            public void task() {

                setName("Clearing SHAPE cache");

                String dirName = ProgramParameters.instance().getTempDirectory();

                // Returns without deleting anything when no directory name is set.
                if (dirName == null || dirName.isEmpty()) {
                    return;
                }

                File tFile = new File(dirName);
                IrasFile.deleteDirectory(tFile);

            }
        }

        TaskManager.run(new RenderTask());
        // execute returns only after the deletion task has completed.
        TaskManager.instance().waitForTask();

    }

    public String getDescription() {
        return "Renders the project";
    }


}
