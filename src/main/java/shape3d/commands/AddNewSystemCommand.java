/*
 * Adds a newly created particle system. It gives the system a random color when it is set and a
 * unique "PS_" name when it is executed, then leaves the adding and selecting to AddSystemCommand.
 */
package shape3d.commands;

import iras.commands.UndoStack;
import iras.misc.IrasRandom;

import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

public class AddNewSystemCommand extends AddSystemCommand
{
	public AddNewSystemCommand()
	{
	}
	
	public AddNewSystemCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddNewSystemCommand(String text)
	{
		super(text);
	}
	
	public void setSystem(ShapeParticleSystem system)
	{
		if(system == null)
			return;
		
		// The color is assigned before the system is stored; a null system is ignored and nothing
		// changes.
		system.getParameters().setColor(new IrasRandom().randomColor());
		super.setSystem(system);
	}
	
	public void execute()
	{
		if(system == null)
			return;
		
		// The generated name replaces the system's name on every execute.
		system.setName(getName());
		super.execute();
	}
	
	/**
	 * Counts up from zero to the first free name: with PS_0 and PS_1 taken it returns PS_2.
	 */
	protected String getName()
	{
		String name = "";
		Data data = Project.instance().getData();
		
		int index = 0;
		do
		{
			name = "PS_" + index++;
		}
		while(data.getParticleSystem(name) != null);
		
		return name;
	}
}
