/*
 * Builds the lists of modifiers the user can choose from for a particle system, for particle
 * quantities and for the rendered screen. getSystemModifiers adds its groups in a fixed order:
 * geometry, placement, particle, fields, hydro, then motion. It gets the particle group from
 * getParticleModifiers, so both lists take that group from one place. getSystemModifiers and
 * getParticleModifiers create new instances on every call and keep no state between calls.
 * getScreenModifiers copies whatever ScreenModifier.getTypes returns into a new list.
 */
package shape3d.modifiers;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import jalmetra.modifiers.MotionModifier;

import dorroria.modifiers.BFieldModifier;
import dorroria.modifiers.GFieldModifier;

import shape3d.modifiers.geometrymodifiers.ShapeBumpModifier;
import shape3d.modifiers.geometrymodifiers.ShapeCurvatureModifier;
import shape3d.modifiers.geometrymodifiers.ShapeCustomVertexModifier;
import shape3d.modifiers.geometrymodifiers.ShapeDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeImageDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeProjectionModifier;
import shape3d.modifiers.geometrymodifiers.ShapeRandomModifier;
import shape3d.modifiers.geometrymodifiers.ShapeShearModifier;
import shape3d.modifiers.geometrymodifiers.ShapeShellModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSizeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSpiralModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSqueezeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeSquishModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTextureDisplacementModifier;
import shape3d.modifiers.geometrymodifiers.ShapeThicknessModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTimeModifier;
import shape3d.modifiers.geometrymodifiers.ShapeTwistModifier;
import shape3d.modifiers.geometrymodifiers.ShapeUniversalModifier;
import shape3d.modifiers.geometrymodifiers.ShapeWarpModifier;
import shape3d.modifiers.particlemodifiers.DensityModifier;
import shape3d.modifiers.particlemodifiers.PressureModifier;
import shape3d.modifiers.particlemodifiers.TaperModifier;
import shape3d.modifiers.particlemodifiers.TemperatureModifier;
import shape3d.modifiers.particlemodifiers.VelocityModifier;

import shape_renderer.modifiers.ScreenModifier;

import zenlato.modifiers.HydroModifier;

/**
 * Lists the modifiers the user can add. Each call returns new prototype instances: the modifier
 * dialog shows them and copies the chosen one.
 */
public final class ModifierFactory {

    /**
     * Only the static list builders are used, so no instance is ever created.
     */
    private ModifierFactory() {
    }

    /**
     * The modifiers of a particle system: geometry (shape) modifiers, placement modifiers,
     * particle modifiers, field modifiers and the motion modifier.
     */
    public static ArrayList<Modifier> getSystemModifiers() {
        // The order of the adds is the order of the returned list, and so the order in which the
        // entries are offered.
        ArrayList<Modifier> list = new ArrayList<Modifier>();
        // geometry
        list.add(new ShapeBumpModifier());
        list.add(new ShapeCurvatureModifier());
        list.add(new ShapeCustomVertexModifier());
        list.add(new ShapeDisplacementModifier());
        list.add(new ShapeImageDisplacementModifier());
        list.add(new ShapeProjectionModifier());
        list.add(new ShapeRandomModifier());
        list.add(new ShapeShearModifier());
        list.add(new ShapeShellModifier());
        list.add(new ShapeSizeModifier());
        list.add(new ShapeSpiralModifier());
        list.add(new ShapeSqueezeModifier());
        list.add(new ShapeSquishModifier());
        list.add(new ShapeTextureDisplacementModifier());
        list.add(new ShapeThicknessModifier());
        list.add(new ShapeTimeModifier());
        list.add(new ShapeTwistModifier());
        list.add(new ShapeUniversalModifier());
        list.add(new ShapeWarpModifier());
        // placement
        list.add(new ShapeTranslationModifier());
        // These are the placement modifiers. ShapeRotationModifier and ShapeTranslationModifier
        // are the ones the rotation and translation tools drive.
        list.add(new ShapeRotationModifier());
        list.add(new ShapeOrbitModifier());
        list.add(new ShapePAIncRotationModifier());
        // particles
        list.addAll(getParticleModifiers());
        // fields
        list.add(new BFieldModifier());
        // The field modifiers follow the particle group because addAll above inserts the whole
        // particle list at that point.
        list.add(new GFieldModifier());
        // hydro (tags the system for the hydro grid)
        list.add(new HydroModifier());
        // motion
        list.add(new MotionModifier());
        // The result has the geometry modifiers first, then placement, particle, field and hydro,
        // and MotionModifier last.
        return list;
    }

    /**
     * The modifiers that set particle quantities (density, velocity, temperature, pressure).
     */
    public static ArrayList<Modifier> getParticleModifiers() {
        // There are five entries, including TaperModifier, in the same order that
        // getSystemModifiers places them.
        ArrayList<Modifier> list = new ArrayList<Modifier>();
        list.add(new DensityModifier());
        list.add(new VelocityModifier());
        list.add(new TemperatureModifier());
        list.add(new PressureModifier());
        list.add(new TaperModifier());
        return list;
    }

    /**
     * The modifiers of the rendered screen.
     */
    public static ArrayList<Modifier> getScreenModifiers() {
        // Adding to or removing from this list leaves the collection returned by getTypes
        // unchanged, although the Modifier objects in both are the same references.
        ArrayList<Modifier> list = new ArrayList<Modifier>();
        list.addAll(ScreenModifier.getTypes());
        return list;
    }
}
