/*
 * Wraps a shape3d DensityModifier so it can act as a path particle modifier. Applying to
 * particles, the name, the enabled state and copying are all handed to the wrapped instance. The
 * editor panel stacks the wrapped modifier's panel above the shared path particle panel.
 */
package telnoro.paths.modifiers.particle;

import iras.modifiers.Modifier;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import shape3d.modifiers.particlemodifiers.DensityModifier;

import telnoro.paths.modifiers.panels.DefaultPathParticleModifierPanel;
import telnoro.project.data.ShapeParticle;

public class PathDensityModifier extends PathParticleModifier {
	private static final long serialVersionUID = 1L;
	private DensityModifier dModifier = null;

	/**
	 * initialize must run before setTypeName, because dModifier is null until then and the type
	 * name is read from it.
	 */
	public PathDensityModifier() {
		initialize();
		setTypeName(dModifier.getTypeName());
	}

	private void initialize() {
		dModifier = new DensityModifier();
	}

	public void dispose() {

	}

	/**
	 * After the base copy, only a PathDensityModifier source replaces dModifier, using the result
	 * of its own dModifier.copy(). Other modifier types copy only the base fields.
	 */
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof PathDensityModifier))
			return;
		PathDensityModifier cm = (PathDensityModifier) m;
		dModifier = (DensityModifier) cm.dModifier.copy();
	}
	
	@Override
	public void apply(ShapeParticle p) {
		dModifier.apply(p);
	}

	public String getName() {
		return dModifier.getName();
	}

	@Override
	public boolean isEnabled() {
		return dModifier.isEnabled();
	}
	
	protected JPanel createPanel() {
		JPanel p = new JPanel();
		p.setLayout(new BorderLayout());
		
		p.add(dModifier.createPanel(), BorderLayout.NORTH);
		
		DefaultPathParticleModifierPanel pPanel = new DefaultPathParticleModifierPanel(this);		
		p.add(pPanel, BorderLayout.SOUTH);
		
		return p;
	}

}
