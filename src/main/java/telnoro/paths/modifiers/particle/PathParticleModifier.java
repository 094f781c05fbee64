package telnoro.paths.modifiers.particle;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import telnoro.paths.modifiers.PathModifier;
import telnoro.project.data.ShapeParticle;

/**
 * A particle modifiers modifies the properties of the particles along the path.
 *
 */
public abstract class PathParticleModifier extends PathModifier<ShapeParticle> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Should the modifier work on path or unit length?
	 */
	private boolean pathUnits = true;

	/**
	 * Copy the data from another modifier
	 * */
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof PathParticleModifier))
			return;
		PathParticleModifier cm = (PathParticleModifier) m;
		pathUnits = cm.pathUnits;
	}

	
	/**
	 * Returns fresh instances on each call, so callers can configure or keep them without
	 * affecting later lists.
	 */
	public static ArrayList<PathParticleModifier> getParticleModifierTypes() {
		ArrayList<PathParticleModifier> types = new ArrayList<PathParticleModifier>();
		types.add(new PathDensityModifier());
		return types;
	}

		/**
		 * Should the modifier work on path or unit length?
		 * 
		 * @return the pathUnits
		 */
		public boolean isPathUnits() {
			return pathUnits;
		}

		/**
		 * Should the modifier work on path or unit length?
		 * 
		 * @param pathUnits
		 *            the pathUnits to set
		 */
		public void setPathUnits(boolean pathUnits) {
			this.pathUnits = pathUnits;
		}

}
