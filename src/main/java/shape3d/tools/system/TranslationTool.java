/*
 * Moves every selected particle system by the drag's world-space offset, limited by the axis mask,
 * issuing one TranslationCommand per system.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.vecmath.Vector3d;

import shape3d.commands.system.TranslationCommand;

import telnoro.project.data.ShapeParticleSystem;

//=========================================
public class TranslationTool extends SystemTool
//=========================================
{
	//---------------------------
	//Constructor
	//---------------------------
	public TranslationTool()
	 {	setName("Translate system");	}	

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	 {	
		Vector3d wOffset = getWorldOffset(evt);
		applyMask(wOffset);
		return wOffset;
	 }

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	 {	try {
			// Any exception while computing the offset or running a command is caught and dropped,
			// so systems after the failing one are not moved for that drag event.
			Vector3d wOffset = getSystemOffset(evt);
			ArrayList<ShapeParticleSystem> sList = getSelectedSystems();
			for (int i = 0; i < sList.size(); i++)
			 {	TranslationCommand command = new TranslationCommand();
				command.setSystem(sList.get(i));
				command.addTranslation(wOffset);
				command.execute();
			 }
		} catch (Exception e)
		 {}
	 }
 }
