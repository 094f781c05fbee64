/*
 * Adds a particle system to the project data and then selects it through SelectSystemCommand. Undo
 * removes the system from the data.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.ShapeParticleSystem;

public class AddSystemCommand extends Command
{
	/**
	 * Protected so subclasses can change the system before execute adds it, as AddNewSystemCommand
	 * does with the name.
	 */
	protected ShapeParticleSystem system = null;
	
	public AddSystemCommand()
	{
	}
	
	public AddSystemCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddSystemCommand(String text)
	{
		super(text);
	}
	
	public void setSystem(ShapeParticleSystem system)
	{
		if(system == null)
			return;
		
		this.system = system;
	}
	
	public void execute()
	{
		if(system == null)
			return;
		
		try
		{
			Project.instance().getData().addParticleSystem(system);
			
			// Selection runs only after the add succeeds, with keep-selected turned off.
			SelectSystemCommand sCommand = new SelectSystemCommand();
			sCommand.setKeepSelected(false);
			sCommand.setSystem(system);
			sCommand.execute();
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
	
	public void undo()
	{
		// Undo removes the system only; the selection change is not reverted here.
		Project.instance().getData().removeParticleSystem(system);
	}
}
