/*
 * Copies a particle system and adds the copy through AddNewSystemCommand on this command's undo
 * stack. It then renames the copy with "_clone" and copies the original's parameters and color
 * onto it. Finally it replaces the copy's modifiers with the original's modifier objects.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.ModifierList;

import telnoro.project.data.ShapeParticleSystem;

public class CloneSystemCommand extends Command
{
	private ShapeParticleSystem system = null;
	
	public CloneSystemCommand()
	{
	}
	
	public CloneSystemCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public CloneSystemCommand(String text)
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
			// The add runs first, so the generated PS_ name and the random color it applies are
			// then replaced by the lines below.
			command.execute();
			
			cSystem.setName(system.getName().concat("_clone"));
			cSystem.getParameters().copy(system.getParameters());
			// The color is set explicitly after the parameter copy.
			cSystem.getParameters().setColor(system.getParameters().getColor());
			// Clears the copy's modifiers, then passes each of the original's modifier objects, in
			// order, to the copy's addModifier.
			cSystem.getModifiers().clear();
			
			ModifierList mList = (ModifierList)system.getModifiers();
			for(int i = 0; i < mList.size(); i++)
				cSystem.addModifier(mList.get(i));
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
