package shape3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Before;
import org.junit.Test;

import shape3d.cameras.components.CameraPanel;
import talriro.Program;
import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.project.Project;

/** Paths: the helper bar's Path button and the vertex tools of the Paths tab. */
public class PathToolsTest {

    private CameraPanel front;
    private double px;
    private int cx;
    private int cy;

    @Before
    public void setUp() throws Exception {
        Ui3D.fresh();
        front = Ui3D.view("Front");
        // World length of one pixel. The positions below are pixel offsets times px, checked
        // within 2 px.
        px = PrimitivesTest.pixel(front);
        cx = front.getWidth() / 2;
        cy = front.getHeight() / 2;
    }

    @Test
    public void aPathIsAddedAndItsVerticesAddedSelectedMovedRotatedAndDeleted() throws Exception {
        Ui3D.click("Add a path");
        List<ShapePath> paths = Project.instance().getData().getPaths();
        assertEquals(1, paths.size());
        ShapePath path = paths.get(0);
        assertEquals(0, path.getVertices().size());
        Ui3D.select(path);
        assertTrue(path.isSelected());

        // three clicks: a chain of three vertices where the clicks were
        Ui3D.click("Add vertex");
        Ui3D.clickAt(front, cx, cy);
        Ui3D.clickAt(front, cx + 40, cy);
        // Screen y grows downward and world y upward, so cy - 40 gives y = 40 px.
        Ui3D.clickAt(front, cx + 40, cy - 40);
        List<PathVertex> v = path.getVertices();
        assertEquals(3, v.size());
        assertEquals(40 * px, v.get(2).x, 2 * px);
        assertEquals(40 * px, v.get(2).y, 2 * px);

        // a rubber band around the last two selects them
        Ui3D.click("Select vertices");
        // The band spans x 30..50 and y -50..+10 around the centre. It holds the vertices at (40,
        // 0) and (40, 40 up), but not the root.
        Ui3D.drag(front, cx + 30, cy - 50, cx + 50, cy + 10);
        assertEquals(2, path.getSelectedVertices().size());
        assertFalse(v.get(0).isSelected());

        Ui3D.click("Moves the selected vertex");
        Ui3D.drag(front, cx + 40, cy, cx + 40, cy + 20);
        // The 20 px drag down moves both selected vertices: y goes from 0 to -20 and from 40 to
        // 20.
        assertEquals(-20 * px, v.get(1).y, 2 * px);
        assertEquals(20 * px, v.get(2).y, 2 * px);
        assertEquals(0, v.get(0).y, 1e-9);

        double d = v.get(1).distance(v.get(2));
        Ui3D.click("Rotates selected path vertices");
        Ui3D.drag(front, cx + 60, cy, cx + 60, cy + 30);
        assertEquals("a turn keeps their distance", d, v.get(1).distance(v.get(2)), 1e-6);
        assertTrue("turned", Math.abs(v.get(1).x - 40 * px) > 0.5 * px);

        // a click on the path's first vertex deletes nothing (the root stays); one on a selected
        // vertex deletes the selected ones
        Ui3D.click("Delete vertex");
        Ui3D.clickAt(front, cx, cy);
        assertEquals(3, path.getVertices().size());
        PathVertex v1 = v.get(1);
        // World back to screen: x = cx + x/px, y = cy - y/px.
        Ui3D.clickAt(front, (int) Math.round(cx + v1.x / px), (int) Math.round(cy - v1.y / px));
        assertEquals(1, path.getVertices().size());
        assertEquals("", Program.errors());
    }
}
