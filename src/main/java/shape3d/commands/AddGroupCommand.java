/*
 * Puts a particle-system group into the project data, merges it, and removes its A and B member
 * systems from the data. It then makes the group visible. Undo is empty.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.commands.UndoStack;

import java.util.ArrayList;

import telnoro.project.Project;
import telnoro.project.data.ParticleSystemGroup;
import telnoro.project.data.ShapeParticleSystem;

public class AddGroupCommand extends Command
{
	private ParticleSystemGroup group = null;
	
	public AddGroupCommand()
	{
	}
	
	public AddGroupCommand(UndoStack stack)
	{
		super(stack);
	}
	
	public AddGroupCommand(String text)
	{
		super(text);
	}
	
	public void setGroup(ParticleSystemGroup system)
	{
		group = system;
	}
	
	public void execute()
	{
		ArrayList<ShapeParticleSystem> systems = Project.instance().getData().getParticleSystems();
		// The group is added only if it is absent. The add goes through AddSystemCommand, which
		// also selects the group.
		if(!systems.contains(group))
		{
			AddSystemCommand aCommand = new AddSystemCommand();
			aCommand.setSystem(group);
			aCommand.execute();
		}
		
		// Merging runs before either member is removed.
		group.merge();
		
		// One remove command is reused, first targeting system A and then system B.
		RemoveSystemsCommand rCommand = new RemoveSystemsCommand();
		rCommand.setSystem(group.getASystem());
		rCommand.execute();
		rCommand.setSystem(group.getBSystem());
		rCommand.execute();
		
		// The visible flag is set before update is called.
		group.getParameters().setVisible(true);
		group.getParameters().update();
	}
	
	public void undo()
	{
	}
}
