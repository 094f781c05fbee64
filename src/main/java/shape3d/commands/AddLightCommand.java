/*
 * Failures are reported with ErrorHandler.writeError rather than the display call used by the
 * other add commands.
 */
package shape3d.commands;

import iras.commands.Command;
import iras.error.ErrorHandler;

import shape3d.lights.ShapeLight;

import telnoro.project.Project;
import telnoro.project.parameters.Shape3DParameters;

/** Adds a light to the Shape3DParameters LightList and the Project 3D
 * universe.
 */
public class AddLightCommand extends Command
{
	/**
	 * Execute does nothing while this is null, and setLight accepts null.
	 */
	private ShapeLight light = null;
	
	public AddLightCommand()
	{
	}
	
	public void setLight(ShapeLight light)
	{
		this.light = light;
	}
	
	public void execute()
	{
		if(light == null)
			return;
		
		try
		{
			Shape3DParameters param = Project.instance().getParameters().shape3dParam;
			// The light goes into the parameters' light list first; the universe then receives the
			// light's node, not the ShapeLight itself.
			param.getLights().add(light);
			Project.instance().get3DUniverse().addLight(light.getNode());
		}
		catch(Exception e)
		{
			ErrorHandler.writeError(e);
		}
	}
}
