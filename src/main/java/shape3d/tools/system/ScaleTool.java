/*
 * Turns each left drag into a scale change for every selected particle system, issuing one
 * ScaleCommand per system with the base drag offset shrunk a thousandfold.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.ScaleCommand;

import telnoro.project.data.ShapeParticleSystem;

//=========================================
public class ScaleTool extends SystemTool
//=========================================
{
	//---------------------------
	//Constructor
	//---------------------------
	public ScaleTool()
	 {	setName("Scale System Tool");	}	

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	 {	
		Vector3d wOffset = super.getSystemOffset(evt);
		// Example: a base offset of (0,250,0) becomes a scale change of (0,0.25,0).
		wOffset.scale(0.001);
		return wOffset;
	 }

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	 {	
		Vector3d wOffset = getSystemOffset(evt);
		ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
		// With nothing selected the drag does nothing, though the offset above is still computed
		// first.
		if (sList.size() <= 0)
		 {	return; }
		for (int i = 0; i < sList.size(); i++)
		 {	ScaleCommand command = new ScaleCommand();
			command.setSystem(sList.get(i));
			command.addScale(wOffset);
			command.execute();
		 }
	 }
 }
