/*
 * Grid variant that spreads each particle over the cells within its modifier's collision radius of
 * its position.
 */
package jalmetra.grid;

import jalmetra.modifiers.MotionModifier;
import jalmetra.system.MotionParticle;

public class MotionCollisionGrid extends MotionGrid {

	private static final long serialVersionUID = 1L;

	@Override
	protected double getRadius(MotionParticle particle, MotionModifier modifier) {
		return modifier.getCollisionRadius();
	}
	
}
