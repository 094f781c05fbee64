/*
 * Base for modifiers that change a whole path. getBuildModifierTypes returns one new instance of
 * each of the four build kinds, in the order smooth, projection, translation, rotation.
 */
package telnoro.paths.modifiers.build;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import telnoro.paths.ShapePath;
import telnoro.paths.modifiers.PathModifier;

public abstract class PathBuildModifier extends PathModifier<ShapePath> {

	private static final long serialVersionUID = 1L;

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof PathBuildModifier)) return;
		PathBuildModifier cm = (PathBuildModifier)m;
	}
	
	public static ArrayList<PathBuildModifier> getBuildModifierTypes() {
		ArrayList<PathBuildModifier> types = new ArrayList<PathBuildModifier>();
		types.add(new SmoothPathModifier());
		types.add(new ProjectionPathModifier());
		types.add(new TranslationPathModifier());
		types.add(new RotationPathModifier());
		return types;
	}
}
