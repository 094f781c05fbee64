/*
 * Turns each left drag into a rotation of every selected particle system, one RotationCommand per
 * system. Any nonzero drag yields an angle offset of length 2, so only its direction counts.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.RotationCommand;

import telnoro.project.data.ShapeParticleSystem;

//=========================================
public class RotationTool extends SystemTool
//=========================================
{
	//---------------------------
	//Constructor
	//---------------------------
	public RotationTool()
	 {	setName("Rotate System Tool");	}	

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	 {	
		Vector3d wOffset = super.getSystemOffset(evt);
		// A zero offset is returned unchanged, since normalizing a zero vector would give NaN
		// components.
		if (wOffset.lengthSquared() == 0)
		 {	return wOffset;	}
		wOffset.normalize();
		// Example: (3,4,0) normalizes to (0.6,0.8,0) and scales to (1.2,1.6,0).
		wOffset.scale(2.0);
		return wOffset;
	 }

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	 {	
		Vector3d wOffset = getSystemOffset(evt);
		ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
		for (int i = 0; i < sList.size(); i++)
		 {	RotationCommand command = new RotationCommand();
			command.setSystem(sList.get(i));
			command.addAngles(wOffset);
			command.execute();
		 }
	 }
 }
