/*
 * Command that hands a task to TaskManager; the task times FieldManager.solve for the current
 * project under the "FIELD" timer key, prints the elapsed time, then renders the result through
 * VisualizeFieldCommand.
 */
package dorroria.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.misc.IrasTimer;
import iras.threads.Task;
import iras.threads.TaskManager;

import telnoro.project.Project;

import dorroria.FieldManager;

public class SolveFieldCommand extends Command
{
    /**
     * Set true when building or starting the task throws; the task resets it to false each time it
     * begins.
     */
    private boolean error = false;

    public SolveFieldCommand()
    {

    }

    public SolveFieldCommand(UndoStack stack)
    {
        super(stack);
    }

    public SolveFieldCommand(String text)
    {
        super(text);
    }

    @Override
    public void execute()
    {
        try
        {
            // A local class, so task() can reset the outer error flag and pass itself to solve as
            // the Task.
            class SolveTask extends Task
            {
                public void task()
                {
                    error = false;

                    setName("Solving Fields...");

                    // Get field
                    FieldManager manager = FieldManager.instance();

                    IrasTimer.instance().start("FIELD");
                    manager.solve(Project.instance(), this);
                    IrasTimer.instance().stop("FIELD");

                    System.out.println("FIELD solve: " + IrasTimer.instance().getElapsedString("FIELD"));

                    // Rendering runs in the same task right after solving, so the image reflects
                    // the new grid.
                    VisualizeFieldCommand vCommand = new VisualizeFieldCommand();
                    vCommand.execute();
                }
            }

            TaskManager.run(new SolveTask());
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
            error = true;
        }
    }

    public boolean isError()
    {
        return error;
    }
}
