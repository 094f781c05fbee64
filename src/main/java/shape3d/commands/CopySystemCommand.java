/*
 * Copies a particle system and adds the copy through AddNewSystemCommand on this command's undo
 * stack. It then gives the copy a "_copy" name and the original's parameters and color. The copy's
 * modifiers are left as copy() produced them.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.data.ShapeParticleSystem;

public class CopySystemCommand extends Command
{
	private ShapeParticleSystem system = null;
	
	public CopySystemCommand()
	{
	}
	
	public CopySystemCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public CopySystemCommand(String text)
	{
		super(text);
	}
	
	public void setSystem(ShapeParticleSystem system)
	{
		this.system = system;
	}
	
	public void execute()
	{
		if(system == null)
			return;
		
		try
		{
			AddNewSystemCommand command = new AddNewSystemCommand(getUndoStack());
			
			ShapeParticleSystem cSystem = (ShapeParticleSystem)system.copy();
			command.setSystem(cSystem);
			// The add runs first, so the PS_ name and random color it applies are replaced by the
			// original's name plus "_copy" and by its color.
			command.execute();
			
			cSystem.setName(system.getName().concat("_copy"));
			cSystem.getParameters().copy(system.getParameters());
			cSystem.getParameters().setColor(system.getParameters().getColor());
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
