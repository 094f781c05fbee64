/*
 * Runs a whole modelling session through the 3D frame and checks that saving and reopening the
 * project keeps it. It builds a sphere, a torus and a custom VRML shape, in that order, each with
 * a modifier or particles. It then applies the move, vertex and particle tools to the torus, moves
 * the views, and adds an emitter, a path and a background. The particle count and vertex
 * coordinates of the torus are recorded before the save. After a fresh frame, the project file is
 * opened and the systems, geometry, helpers and other objects are compared with those recorded
 * values.
 */
package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.vecmath.Point3d;

import org.junit.Test;

import shape3d.cameras.components.CameraPanel;
import shape3d.helpers.CustomShapeHelper;
import shape3d.helpers.TorusHelper;
import talriro.Program;
import talriro.commands.OpenProjectCommand;
import talriro.commands.SaveProjectCommand;
import telnoro.project.Project;
import telnoro.project.data.Data;
import telnoro.project.data.ShapeParticleSystem;

/**
 * A user's session: a model of several systems with modifiers, particles distributed, edited
 * with the tools and the views moved, saved to a project file and opened again.
 */
public class ModelRoundTripTest {

    @Test
    public void aModelIsSavedAndOpenedAgainAsItWas() throws Exception {
        Ui3D.fresh();
        CameraPanel front = Ui3D.view("Front");
        int cx = front.getWidth() / 2;
        int cy = front.getHeight() / 2;

        // The creation order fixes each system's index and name in the reopened data: sphere 0,
        // torus 1 and custom shape 2.
        ShapeParticleSystem sphere = Ui3D.primitive("Sphere", 30);
        ModifiersTest.add(sphere, "Density");
        Ui3D.distribute(sphere, 120);
        ShapeParticleSystem torus = Ui3D.primitive("Torus", 40);
        ModifiersTest.add(torus, "Twist");
        Ui3D.distribute(torus, 80);
        File wrl = new File(Files.createTempDirectory("model").toFile(), "tetra.wrl");
        // A tetrahedron with four points and four triangular faces, each face index list ended by
        // -1; it is checked again after reopening by its four coordinates.
        Files.write(wrl.toPath(), ("#VRML V2.0 utf8\nShape { geometry IndexedFaceSet { coord Coordinate {"
                + " point [ 0 0 0, 50 0 0, 0 50 0, 0 0 50 ] } coordIndex [ 0 2 1 -1, 0 1 3 -1, 0 3 2 -1, 1 2 3 -1 ] } }\n").getBytes());
        ShapeParticleSystem custom = Ui3D.primitive("VRML", 10);
        Ui3D.systemTab("Primitive");
        // The file is queued as the answer to the next file chooser, which the Browse click opens.
        Program.choose(wrl);
        Ui3D.click(Ui3D.systemPanel(), "Browse");

        // the tools on the torus
        Ui3D.select(torus);
        Ui3D.click("Move System");
        Ui3D.drag(front, cx, cy, cx + 30, cy);
        Ui3D.click("Select Verticies");
        // The rubber band covers the area right of the view centre, selecting the torus vertices
        // there for the move that follows.
        Ui3D.drag(front, cx + 40, cy - 80, cx + 90, cy + 80);
        Ui3D.click("Move Verticies");
        Ui3D.drag(front, cx, cy, cx, cy - 10);
        Ui3D.click("Draw particles on system object");
        Ui3D.move(front, cx + 30, cy);
        // A short drag with the particle tool can add particles to the torus, so its count is read
        // only after all the tools have run.
        Ui3D.drag(front, cx + 30, cy, cx + 32, cy + 2);
        // the views
        Ui3D.click("Orbit");
        Ui3D.drag(Ui3D.view("Free-Form"), 50, 50, 80, 60);
        Ui3D.click("Pan");
        Ui3D.drag(front, 50, 50, 60, 50);
        Ui3D.wheel(front, 2);
        Ui3D.click("Emitter");
        Ui3D.clickAt(front, cx - 60, cy);
        Ui3D.click("Add a path");
        Ui3D.click("Add a background object");
        Program.idle();
        assertEquals("", Program.errors());

        int torusParticles = torus.size();
        // The torus geometry is captured after the vertex move, so the reopened file must keep the
        // edited coordinates and not only the primitive's parameters.
        Point3d[] torusGeometry = ModifiersTest.coords(torus);
        File shp = new File(Files.createTempDirectory("project").toFile(), "model.shp");
        // The save command's file chooser returns this path.
        Program.choose(shp);
        Program.edt(() -> {
            new SaveProjectCommand().execute();
            return null;
        });
        Program.idle();
        assertTrue(shp.isFile());

        Ui3D.fresh();
        // The fresh frame must clear the project, or the counts below could come from the session
        // before the save.
        assertEquals(0, Project.instance().getData().getParticleSystems().size());
        Program.edt(() -> {
            new OpenProjectCommand(shp).execute();
            return null;
        });
        Program.idle();
        // Opening the 3D frame after the project is loaded is what makes it take the opened
        // systems and select the first one, as checked at the end.
        Program.edt(() -> {
            new talriro.commands.OpenShape3DCommand().execute();
            return null;
        });
        Program.idle();
        Data opened = Project.instance().getData();
        List<ShapeParticleSystem> systems = opened.getParticleSystems();
        assertEquals(3, systems.size());
        ShapeParticleSystem t = systems.get(1);
        assertEquals("PS_1", t.getName());
        assertSame(TorusHelper.class, t.getHelper().getClass());
        assertEquals(torusParticles, t.size());
        // The sphere keeps its 120 distributed particles, since no tool was applied to it.
        assertEquals(120, systems.get(0).size());
        Point3d[] geometry = ModifiersTest.coords(t);
        assertEquals(torusGeometry.length, geometry.length);
        for (int i = 0; i < geometry.length; i++) {
            // Each torus vertex must match its saved position within 1e-6, index by index, so the
            // order of the vertices must also survive the round trip.
            assertTrue(i + ": " + geometry[i] + " " + torusGeometry[i], geometry[i].epsilonEquals(torusGeometry[i], 1e-6));
        }
        assertSame(CustomShapeHelper.class, systems.get(2).getHelper().getClass());
        // The custom shape comes back with the four points of the tetrahedron written above.
        assertEquals(4, ModifiersTest.coords(systems.get(2)).length);
        assertEquals(1, opened.getEmitters().size());
        assertEquals(1, opened.getPaths().size());
        assertEquals(1, opened.getBackgrounds().size());
        for (ShapeParticleSystem s : systems) {
            assertTrue(s.getName(), s.getNode().isLive());
        }
        // the 3D frame took the opened project: its first system selected
        assertTrue(systems.get(0).isSelected());
        assertTrue(!systems.get(1).isSelected() && !systems.get(2).isSelected());
        assertEquals("", Program.errors());
    }
}
