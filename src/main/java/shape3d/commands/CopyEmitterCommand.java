/*
 * Duplicates an emitter and adds the duplicate through AddEmitterCommand on this command's undo
 * stack. It then overrides the duplicate's name and parameters.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.data.Emitter;

public class CopyEmitterCommand extends Command
{
	private Emitter e = null;
	
	public CopyEmitterCommand()
	{
	}
	
	public CopyEmitterCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public CopyEmitterCommand(String text)
	{
		super(text);
	}
	
	public void setEmitter(Emitter e)
	{
		this.e = e;
	}
	
	public void execute()
	{
		if(this.e == null)
			return;
		
		try
		{
			AddEmitterCommand command = new AddEmitterCommand(getUndoStack());
			
			Emitter cE = this.e.copy();
			command.setEmitter(cE);
			command.execute();
			
			// AddEmitterCommand assigned an EM_ name during execute; this replaces it, for example
			// "Fountain" becomes "Fountain_copy".
			cE.setName(this.e.getName().concat("_copy"));
			// Parameters are copied from the original after the add.
			cE.getParameters().copy(this.e.getParameters());
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
}
