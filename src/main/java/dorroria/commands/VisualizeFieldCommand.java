/*
 * Command that renders the current project's selected field through FieldManager, showing any
 * exception with ErrorHandler instead of passing it on; FieldManager skips rendering when no field
 * is selected or its grid is missing.
 */
package dorroria.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;

import dorroria.FieldManager;

public class VisualizeFieldCommand extends Command
{
    public VisualizeFieldCommand()
    {

    }

    public VisualizeFieldCommand(UndoStack stack)
    {
        super(stack);
    }

    public VisualizeFieldCommand(String text)
    {
        super(text);
    }

    @Override
    public void execute()
    {
        try
        {
            FieldManager.instance().render(Project.instance());
        }
        catch (Exception e)
        {
            ErrorHandler.display(e);
        }
    }
}
