/*
 * Holds a mixed list of path modifiers and applies them by kind: build modifiers to a whole path,
 * and particle modifiers to one particle. Each apply filters the list anew and keeps list order,
 * so modifiers of a kind run in their order in the list.
 */
package telnoro.paths.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.ModifierList;

import java.util.ArrayList;

import telnoro.paths.ShapePath;
import telnoro.paths.modifiers.build.PathBuildModifier;
import telnoro.paths.modifiers.particle.PathParticleModifier;
import telnoro.project.data.ShapeParticle;

public class PathModifierList extends ModifierList<PathModifier> {

	private static final long serialVersionUID = 1L;

	public void apply(ShapePath path) {
		ArrayList<PathBuildModifier> list = getBuildModifiers();
		for (int i=0; i<list.size(); i++) {
			list.get(i).apply(path);
		}
	}
	
	public void apply(ShapeParticle particle) {
		ArrayList<PathParticleModifier> list = getParticleModifiers();
		for (int i=0; i<list.size(); i++) {
			list.get(i).apply(particle);
		}
	}
	
	/**
	 * Returns a new list on each call, so a caller can change it without touching the modifier
	 * list itself.
	 */
	public ArrayList<PathBuildModifier> getBuildModifiers() {
		ArrayList<PathBuildModifier> list = new ArrayList<PathBuildModifier>();
		for (int i=0; i<mList.size(); i++) {
			PathModifier m = mList.get(i);
			if (m instanceof PathBuildModifier) {
				list.add((PathBuildModifier)m);
			}
		}
		return list;
	}
	
	public ArrayList<PathParticleModifier> getParticleModifiers() {
		ArrayList<PathParticleModifier> list = new ArrayList<PathParticleModifier>();
		for (int i=0; i<mList.size(); i++) {
			PathModifier m = mList.get(i);
			if (m instanceof PathParticleModifier) {
				list.add((PathParticleModifier)m);
			}
		}
		return list;
	}

	/**
	 * Accepts any path modifier, build or particle, and rejects every other modifier kind.
	 */
	public boolean isType(Modifier m) {
		if (m instanceof PathModifier) return true;
		return false;
	}
	
}
