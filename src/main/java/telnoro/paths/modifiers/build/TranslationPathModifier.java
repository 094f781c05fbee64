/*
 * Shifts every path vertex by a fixed offset vector through an undoable move command, and does
 * nothing when disabled. For example, offset (1,0,0) moves a vertex at (2,3,4) to (3,3,4).
 */
package telnoro.paths.modifiers.build;

import iras.modifiers.Modifier;

import java.util.ArrayList;

import javax.swing.JPanel;
import javax.vecmath.Point3d;
import javax.vecmath.Vector3d;

import telnoro.paths.PathVertex;
import telnoro.paths.ShapePath;
import telnoro.paths.commands.MovePathVertexCommand;
import telnoro.paths.modifiers.panels.TranslationPathModifierPanel;

public class TranslationPathModifier extends PathBuildModifier {

	private static final long serialVersionUID = 1L;
	
	private Vector3d offset = new Vector3d(0, 0, 0);
	
	public TranslationPathModifier() {
		setTypeName("Translation");
	}
	
	@Override
	public void copy(Modifier m) {
		super.copy(m);
		if (!(m instanceof TranslationPathModifier)) return;
		TranslationPathModifier cm = (TranslationPathModifier)m;
		offset.set(cm.offset);
	}

	@Override
	public void apply(ShapePath path) {
		if (!isEnabled()) return;
		ArrayList<PathVertex> vertices = path.getVertices();
		ArrayList<Point3d> newPoints = new ArrayList<Point3d>();
		for (int i=0; i<vertices.size(); i++) {
			PathVertex v = vertices.get(i);
			Point3d newPoint = new Point3d(v);
			newPoint.add(offset);
			newPoints.add(newPoint);
		}
		// Built before execute so its snapshot keeps the unshifted positions for undo. Execute
		// then also resets each vertex's control points.
		MovePathVertexCommand command = new MovePathVertexCommand(path, vertices);
		command.execute(newPoints);
		path.update();		
	}
	
	
	
	protected JPanel createPanel() {
		return new TranslationPathModifierPanel(this);
	}

	/**
	 * Returns the live vector, so callers edit the offset in place.
	 */
	public Vector3d getOffset() {
		return offset;
	}
	
	
}
