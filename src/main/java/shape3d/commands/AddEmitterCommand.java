/*
 * Adds an emitter to the project data under a newly generated "EM_" name, and removes it again on
 * undo.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;
import iras.error.ErrorHandler;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.Emitter;

public class AddEmitterCommand extends Command
{
	private Emitter emitter = null;
	
	public AddEmitterCommand()
	{
	}
	
	public AddEmitterCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddEmitterCommand(String text)
	{
		super(text);
	}
	
	public void setEmitter(Emitter emitter)
	{
		if(emitter == null)
			return;
		
		this.emitter = emitter;
	}
	
	public void execute()
	{
		if(emitter == null)
			return;
		
		try
		{
			// The generated name overwrites any name the emitter had, and it is set before the
			// emitter enters the data.
			emitter.setName(getName());
			Project.instance().getData().addEmitter(emitter);
		}
		catch(Exception e)
		{
			ErrorHandler.display(e);
		}
	}
	
	public void undo()
	{
		Project.instance().getData().removeEmitter(emitter);
	}
	
	/**
	 * Counts up from zero and returns the first name no emitter uses. With EM_0 and EM_1 taken it
	 * returns EM_2. With only EM_1 taken it returns EM_0.
	 */
	protected String getName()
	{
		String name = "";
		Data data = Project.instance().getData();
		
		int index = 0;
		do
		{
			name = "EM_" + index++;
		}
		while(data.getEmitter(name) != null);
		
		return name;
	}
}
