/*
 * Base for tools that act on particle systems. It remembers one current system, adopted from the
 * selection on a left drag, and derives a drag offset as the axis mask scaled by the drag length.
 * Subclasses override both to build their own commands.
 */
package shape3d.tools.system;

import java.awt.event.MouseEvent;

import javax.vecmath.Vector3d;

import shape3d.tools.Shape3DTool;

import telnoro.project.data.ShapeParticleSystem;

//=========================================
public abstract class SystemTool extends Shape3DTool
//=========================================
{	private static final long serialVersionUID = 1;

	/**
	 * Transient, so it is null after deserialization until a system is set again.
	 */
	private transient ShapeParticleSystem system = null;

	//---------------------------
	//leftMouseDragged
	//---------------------------
	public void leftMouseDragged(MouseEvent evt)
	 {	
		ShapeParticleSystem selSystem = getSelectedSystem();
		setSystem(selSystem);
	 }

	//---------------------------
	//getSystemOffset
	//---------------------------
	protected Vector3d getSystemOffset(MouseEvent evt)
	 {	
		double length = getLength(evt);
		// Example: with a mask of (1,0,0) and a length of 3 the offset is (3,0,0).
		Vector3d wOffset = getMask();
		wOffset.scale(length);
		return wOffset;
	 }
	
	//---------------------------
	//setSystem
	//---------------------------
	protected void setSystem(ShapeParticleSystem system)
	 {	
		// Setting the same reference again is a no-op; null is accepted and clears the current
		// system.
		if (this.system == system)
		 {	return;	}

		this.system = system;
	 }

	//---------------------------
	//getSystem
	//---------------------------
	public ShapeParticleSystem getSystem()
	 {	return system;	}

 }
