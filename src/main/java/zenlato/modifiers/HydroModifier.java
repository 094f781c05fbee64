package zenlato.modifiers;

import iras.modifiers.Modifier;
import iras.modifiers.particlemodifiers.ParticleModifier;
import iras.particlesystem.Particle;

import java.util.ArrayList;

import javax.swing.JPanel;

import zenlato.modifiers.panels.HydroPanel;

/**
 * Marks a particle system for the hydrodynamics module. Its type says how the system's particles
 * enter the hydro grid (HydroFactory): "Background" fills every cell, "Boundary" makes fixed
 * boundary cells and "Initialize" sets the initial conditions of the cells it covers. The
 * particles themselves are not changed.
 */
public class HydroModifier extends ParticleModifier {

    private static final long serialVersionUID = 1L;

    public static final String BACKGROUND = "Background";
    public static final String BOUNDARY = "Boundary";
    public static final String INITIALIZE = "Initialize";

    /**
     * New modifiers start as INITIALIZE.
     */
    private String type = INITIALIZE;

    public HydroModifier() {
        setTypeName("Hydro");
    }

    /**
     * Returns the hydro types, in the order they are offered.
     */
    public static ArrayList<String> getTypes() {
        // A new list is built on each call, so callers may change it without affecting later
        // calls.
        ArrayList<String> list = new ArrayList<String>();
        list.add(BACKGROUND);
        list.add(BOUNDARY);
        list.add(INITIALIZE);
        return list;
    }

    @Override
    public void copy(Modifier m) {
        super.copy(m);
        // Copying from a modifier that is not a HydroModifier copies only the base fields and
        // keeps this type.
        if (!(m instanceof HydroModifier))
            return;
        HydroModifier cm = (HydroModifier) m;
        type = cm.type;
    }

    /**
     * The particles are left as they are; the type is read by the hydro module.
     */
    @Override
    public void apply(Particle p) {
    }

    @Override
    public JPanel createPanel() {
        return new HydroPanel(this);
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // Any string is accepted here, not only the three constants.
        this.type = type;
    }
}
