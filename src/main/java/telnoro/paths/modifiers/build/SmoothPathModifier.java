/*
 * Sets the two control points of each vertex from its neighbours without moving the vertex itself.
 * The tangent comes from the parent and the first child and is scaled by smoothScale. A disabled
 * modifier uses scale zero, which places both control points on the vertex. Paths with fewer than
 * two vertices are left unchanged.
 */
package telnoro.paths.modifiers.build;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.modifiers.panels.SmoothPathModifierPanel;

public class SmoothPathModifier extends PathBuildModifier {

	private static final long serialVersionUID = 1L;

	private double smoothScale = 0;

	public SmoothPathModifier() {
		setTypeName("Smooth");
	}

	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof SmoothPathModifier)) return;
		SmoothPathModifier cm = (SmoothPathModifier)m;
		smoothScale = cm.smoothScale;
	}

	/**
	 * @see iras.modifiers.Modifier#apply().
	 */
	@Override
	public void apply(ShapePath path) {
		double scale = smoothScale;
		if (!isEnabled()) scale = 0;
		ArrayList<PathVertex> points = path.getVertices();
		if (points.size() < 2) return;
		for (int i=0; i<points.size(); i++) {
			PathVertex previous = null;
			PathVertex current = null;
			PathVertex next = null;
			current = points.get(i);
			previous = current.getParent();
			// Only the first child counts as next, so branches after it have no effect on the
			// tangent.
			if (!current.getChildren().isEmpty()) {
				next = current.getChildren().get(0);
			}

			Vector3d tangent = new Vector3d();
			Point3d c1 = new Point3d();
			Point3d c2 = new Point3d();
			// At the start (no parent), the tangent runs toward the next vertex and only the
			// outgoing control point is pushed out. Example: current (0,0,0), next (2,0,0) and
			// scale 0.5 give c1 (0,0,0) and c2 (1,0,0).
			if (previous == null) {
				tangent.sub(next, current);
				tangent.scale(scale);
				c1.set(current);
				c2.add(current, tangent);
				current.setControlPoint1(c1);
				current.setControlPoint2(c2);
			} else if (next == null) {
				tangent.sub(current, previous);
				tangent.scale(scale);
				c1.sub(current, tangent);
				c2.set(current);
				current.setControlPoint1(c1);
				current.setControlPoint2(c2);
			} else {
				// Interior vertices use the chord from previous to next, so with scale 0.5 each
				// control point sits half that chord's length from the vertex, one on each side.
				tangent.sub(next, previous);
				tangent.scale(scale);
				c1.sub(current, tangent);
				c2.add(current, tangent);
				current.setControlPoint1(c1);
				current.setControlPoint2(c2);
			}
		}
	}

	protected JPanel createPanel() {
		return new SmoothPathModifierPanel(this);
	}

	public double getSmoothScale() {
		return smoothScale;
	}

	public void setSmoothScale(double smoothScale) {
		this.smoothScale = smoothScale;
	}

}
