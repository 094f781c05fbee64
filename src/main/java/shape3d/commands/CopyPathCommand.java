/*
 * Duplicates a path, adds the duplicate through AddPathCommand on this command's undo stack, then
 * renames it.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.paths.ShapePath;

public class CopyPathCommand extends Command
{
	private ShapePath path = null;
	
	public CopyPathCommand()
	{
	}
	
	public CopyPathCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public CopyPathCommand(String text)
	{
		super(text);
	}
	
	public void setPath(ShapePath path)
	{
		this.path = path;
	}
	
	public void execute()
	{
		if(path == null)
			return;
		
		try
		{
			AddPathCommand command = new AddPathCommand(getUndoStack());
			
			ShapePath cE = path.copy();
			command.setPath(cE);
			command.execute();
			
			// Renaming happens after the add, on the object already in the data; for example
			// "Orbit" becomes "Orbit_copy".
			cE.setName(path.getName().concat("_copy"));
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
