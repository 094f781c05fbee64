package seltedor;

import brirato.VariableObject;
import brirato.VariableParameter;

import shape3d.commands.system.DistributeCommand;

import talriro.Program;
import telnoro.project.data.ShapeParticleSystem;

/**
 * A helper of the optimizer tests: a sphere's radius.
 */
public final class Gui {

    private Gui() {
    }

    /** Sets the sphere radius (as the Primitive tab does) and distributes the particles again. */
    public static void setRadius(ShapeParticleSystem system, double radius) throws Exception {
        Program.edt(() -> {
            // Pushes the radius into the helper as a panel edit would; the particles then no
            // longer fit the shape.
            new VariableParameter((VariableObject) system.getHelper(), "radius", radius).updateParent();
            DistributeCommand d = new DistributeCommand();
            d.setSystem(system);
            // Distributing again places the particles on the new radius.
            d.execute();
            return null;
        });
        // Lets queued event work finish before the caller checks the result.
        Program.idle();
    }
}
