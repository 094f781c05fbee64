/*
 * Snaps each path vertex onto the guide system's geometry by casting a ray from the vertex and
 * moving it to the first intersection returned. In radial mode the ray points away from the
 * system's transformed origin; otherwise it follows the fixed direction. If the ray misses, the
 * opposite direction is tried, and a vertex with no hit in either direction keeps its position.
 * All moves go through one move command, so they can be undone.
 */
package telnoro.paths.modifiers.build;

import iras.j3d.shapes.J3DIntersectionPoint;
import iras.j3d.shapes.J3DIntersections;
import iras.j3d.shapes.geometry.J3DGeometry;
import iras.modifiers.Modifier;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.MovePathVertexCommand;
import telnoro.paths.modifiers.panels.ProjectionPathModifierPanel;
import telnoro.project.data.ShapeParticleSystem;

public class ProjectionPathModifier extends PathBuildModifier {

	private static final long serialVersionUID = 1L;
	
	private boolean radial = true;
	private Vector3d direction = new Vector3d(0, 0, -1);
	
	public ProjectionPathModifier() {
		setTypeName("Projection");
	}
	
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof ProjectionPathModifier)) return;
		ProjectionPathModifier cm = (ProjectionPathModifier)m;
		radial = cm.radial;
		direction.set(cm.direction);
	}

	@Override
	public void apply(ShapePath path) {
		ShapeParticleSystem system = path.getBuilder().getGuideSystem();
		if (!isEnabled() || system == null) return;
		J3DGeometry geo = system.getGeometry();
		if (geo == null) return;
		Transform3D transform = system.getTransform();
		Point3d centerPoint = new Point3d();
		// When the system transform is not identity, the center point and the geometry are both
		// brought into the vertices' space before any ray is cast. The transform is applied to the
		// result of geo.copy().
		if (transform.getBestType() != Transform3D.IDENTITY) {
			transform.transform(centerPoint);
			geo = geo.copy();
			geo.transform(transform);
		}
		ArrayList<PathVertex> vertices = path.getVertices();
		Vector3d dir = new Vector3d();
		J3DIntersections j3d = new J3DIntersections();
		ArrayList<Point3d> newPoints = new ArrayList<Point3d>();
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			if (isRadial()) {
				dir.sub(v, centerPoint);
			} else {
				dir.set(direction);
			}
			// Normalized because the radial vector's length is the vertex's distance from the
			// center. For example, a vertex at (0,0,5) with the center at the origin gives the
			// direction (0,0,1).
			dir.normalize();
			ArrayList<J3DIntersectionPoint> iPoints = j3d.intersections(v, dir, geo);
			if (iPoints.isEmpty()) {
				dir.scale(-1);
				iPoints = j3d.intersections(v, dir, geo);
			}
			Point3d newPoint = new Point3d();
			if (iPoints.isEmpty()) newPoint.set(v);
			else newPoint.set(iPoints.get(0));
			newPoints.add(newPoint);
		}
		// The command records the current positions in its constructor, so it must be built before
		// execute writes the new points. Undo then restores the positions from before projection.
		MovePathVertexCommand command = new MovePathVertexCommand(path, vertices);
		command.execute(newPoints);
		path.update();
	}
	
	protected JPanel createPanel() {
		return new ProjectionPathModifierPanel(this);
	}

	public boolean isRadial() {
		return radial;
	}

	public void setRadial(boolean radial) {
		this.radial = radial;
	}
	
	public Vector3d getDirection() {
		return direction;
	}
}
