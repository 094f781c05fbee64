/*
 * Adds one system folder to the project data; this class does not override undo.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.SystemFolder;

public class AddFolderCommand extends Command
{
	private SystemFolder folder = null;
	
	public AddFolderCommand()
	{
		super();
	}
	
	public AddFolderCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddFolderCommand(String text)
	{
		super(text);
	}
	
	public void setFolder(SystemFolder folder)
	{
		// A null argument is ignored, so any folder set earlier is kept.
		if(folder == null)
			return;
		
		this.folder = folder;
	}
	
	public void execute()
	{
		// Does nothing until a folder is set; errors are shown through the error handler.
		if(folder == null)
			return;
		
		try
		{
			Project.instance().getData().addFolder(folder);
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
