/*
 * Undoable command that adds one path to the project data and removes that same path on undo.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.paths.ShapePath;
import telnoro.project.Project;

public class AddPathCommand extends Command
{
	private ShapePath path = null;
	
	public AddPathCommand()
	{
	}
	
	public AddPathCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddPathCommand(String text)
	{
		super(text);
	}
	
	public void setPath(ShapePath path)
	{
		// A null argument is ignored, so any path set earlier is kept.
		if(path == null)
			return;
		
		this.path = path;
	}
	
	public void execute()
	{
		// Does nothing until a path is set; errors are shown through the error handler.
		if(path == null)
			return;
		
		try
		{
			Project.instance().getData().addPath(path);
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
	
	public void undo()
	{
		Project.instance().getData().removePath(path);
	}
}
