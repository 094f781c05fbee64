/*
 * Duplicates a background, adds the duplicate through AddBackgroundCommand on this command's undo
 * stack, then renames it.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.data.ShapeBackground;

public class CopyBackgroundCommand extends Command
{
	private ShapeBackground bg = null;
	
	public CopyBackgroundCommand()
	{
	}
	
	public CopyBackgroundCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public CopyBackgroundCommand(String text)
	{
		super(text);
	}
	
	public void setBackground(ShapeBackground bg)
	{
		this.bg = bg;
	}
	
	public void execute()
	{
		if(bg == null)
			return;
		
		try
		{
			AddBackgroundCommand command = new AddBackgroundCommand(getUndoStack());
			
			ShapeBackground cE = (ShapeBackground)bg.copy();
			command.setBackground(cE);
			// Renaming happens after the add, on the object already in the data; for example "Sky"
			// becomes "Sky_copy".
			command.execute();
			
			cE.setName(bg.getName().concat("_copy"));
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
