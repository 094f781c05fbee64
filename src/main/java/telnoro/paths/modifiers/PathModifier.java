/*
 * Common base of all path modifiers. getTypes builds a new list holding the build modifier types
 * followed by the particle modifier types, as those two subclasses supply them.
 */
package telnoro.paths.modifiers;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import telnoro.paths.modifiers.build.PathBuildModifier;
import telnoro.paths.modifiers.particle.PathParticleModifier;

public abstract class PathModifier<T> extends Modifier<T> {

	private static final long serialVersionUID = 1L;

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof PathModifier)) return;
		PathModifier cm = (PathModifier)m;
	}
	
	public static ArrayList<PathModifier> getTypes() {
		ArrayList<PathModifier> types = new ArrayList<PathModifier>();
		types.addAll(PathBuildModifier.getBuildModifierTypes());
		types.addAll(PathParticleModifier.getParticleModifierTypes());
		return types;
	}
}
