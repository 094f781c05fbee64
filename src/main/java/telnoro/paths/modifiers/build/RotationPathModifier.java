/*
 * Rotates every path vertex by a transform that a RotationModifier builds from one vector of three
 * angles. The vertices move through an undoable move command, and the modifier does nothing when
 * it is disabled.
 */
package telnoro.paths.modifiers.build;

import iras.modifiers.Modifier;
import iras.modifiers.transformmodifiers.RotationModifier;

import java.util.ArrayList;

import javax.media.j3d.Transform3D;
import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.MovePathVertexCommand;
import telnoro.paths.modifiers.panels.RotationPathModifierPanel;

public class RotationPathModifier extends PathBuildModifier {

	private static final long serialVersionUID = 1L;
	
	private Vector3d angle = new Vector3d(0, 0, 0);
	
	public RotationPathModifier() {
		setTypeName("Rotation");
	}
	
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof RotationPathModifier)) return;
		RotationPathModifier cm = (RotationPathModifier)m;
		angle.set(cm.angle);
	}

	@Override
	public void apply(ShapePath path) {
		if (!isEnabled()) return;
		ArrayList<PathVertex> vertices = path.getVertices();
		ArrayList<Point3d> newPoints = new ArrayList<Point3d>();
		
		// generate transform
		RotationModifier r = new RotationModifier();
		r.setAngles(angle);
		Transform3D transform = new Transform3D();
		// A new Transform3D starts as identity and the RotationModifier fills it from the angles.
		// Each vertex position is then mapped through it separately, and the originals are left in
		// place until the command runs.
		r.apply(transform);
		
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			Point3d newPoint = new Point3d(v);
			transform.transform(newPoint);
			newPoints.add(newPoint);
		}
		// Built before execute so its snapshot keeps the unrotated positions for undo. Execute
		// also resets each vertex's control points.
		MovePathVertexCommand command = new MovePathVertexCommand(path, vertices);
		command.execute(newPoints);
		path.update();		
	}

	protected JPanel createPanel() {
		return new RotationPathModifierPanel(this);
	}

	/**
	 * Returns the live vector, not a copy, so callers change the angles by editing it in place.
	 */
	public Vector3d getAngle() {
		return angle;
	}
}
