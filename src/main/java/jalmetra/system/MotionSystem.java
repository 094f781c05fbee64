/*
 * Shape particle system whose reset sets the particle count to zero and then runs a distribute
 * command on itself.
 */
package jalmetra.system;

import shape3d.commands.system.DistributeCommand;

import telnoro.project.data.ShapeParticleSystem;

public class MotionSystem extends ShapeParticleSystem {
	
	private static final long serialVersionUID = -8480514783150042399L;
	
	public void reset() {
		getShapeParameters().setNumParticles(0);
		DistributeCommand command = new DistributeCommand();
		command.setSystem(this);
		command.execute();
	}
	
}
