/*
 * Adds a modifier to a modifier list. If the modifier is a SystemUser, it is first bound to the
 * target particle system. Undo removes the modifier by running a RemoveModifierCommand.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;
import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;
import iras.modifiers.commands.RemoveModifierCommand;

import shape3d.modifiers.particlemodifiers.SystemUser;

import telnoro.project.data.ShapeParticleSystem;

public class AddModifierCommand extends Command
{
	private ModifierList list = null;
	private Modifier modifier = null;
	/**
	 * Used only when the modifier is a SystemUser, and may stay null otherwise.
	 */
	private ShapeParticleSystem system = null;
	
	public AddModifierCommand()
	{
	}
	
	public AddModifierCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddModifierCommand(String text)
	{
		super(text);
	}
	
	public void setSystem(ShapeParticleSystem system)
	{
		this.system = system;
	}
	
	public void setModifierList(ModifierList list)
	{
		this.list = list;
	}
	
	public void setModifier(Modifier modifier)
	{
		this.modifier = modifier;
	}
	
	public void execute()
	{
		// The list and the modifier are required; the system is optional.
		if(list == null || modifier == null)
			return;
		
		// Binding happens before the add, so the modifier already has its system when the list
		// receives it.
		if(modifier instanceof SystemUser)
		{
			((SystemUser)modifier).setSystem(system);
		}
		
		try
		{
			list.addModifier(modifier);
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
	
	public void undo()
	{
		// Undo builds a fresh remove command for the same list and modifier and runs it directly.
		RemoveModifierCommand command = new RemoveModifierCommand();
		command.setModifier(modifier);
		command.setModifierList(list);
		
		command.execute();
	}
}
