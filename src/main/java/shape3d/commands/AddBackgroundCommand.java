/*
 * Undoable command that adds one background to the project data on execute and removes that same
 * background on undo.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.ShapeBackground;

public class AddBackgroundCommand extends Command
{
	private ShapeBackground bg = null;
	
	public AddBackgroundCommand()
	{
		super();
	}
	
	public AddBackgroundCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddBackgroundCommand(String text)
	{
		super(text);
	}
	
	public void setBackground(ShapeBackground bg)
	{
		// A null argument is ignored, so any background set earlier is kept.
		if(bg == null)
			return;
		
		this.bg = bg;
	}
	
	public void execute()
	{
		// Does nothing until a background is set. Failures while adding are shown through the
		// error handler, not thrown.
		if(bg == null)
			return;
		
		try
		{
			Project.instance().getData().addBackground(bg);
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
	
	public void undo()
	{
		Project.instance().getData().removeBackground(bg);
	}
}
